/*
 * Feeds play traffic amounts into GlobalParamImpl and reads the day, month and total counters back
 * from the LocalInfo singleton. It also forces a day change by rewriting the stored traffic date.
 */
package com.hikvision.hikconnect.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

import unnamed.LocalInfo;

/** Play traffic counted by the app's global parameters: per day, per month and in all. */
@RunWith(RobolectricTestRunner.class)
public class GlobalParamImplTest {

    @Test
    public void trafficAddsUpWithinADayAndRestartsOnANewOne() {
        GlobalParamImpl params = new GlobalParamImpl();
        LocalInfo info = LocalInfo.getInstance();
        // Two amounts on the same day add up: 100 + 50 gives 150 for both the day and the month.
        params.onTrafficStatistics(100);
        params.onTrafficStatistics(50);
        assertEquals(150, info.getDayTraffic());
        assertEquals(150, info.getMonthTraffic());

        Calendar now = Calendar.getInstance();
        // Picks a day of the month that is surely not today: on the 1st it picks 2, on any other
        // day it picks 1.
        int otherDay = now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        // Stores the date as a zero-padded yyyyMMdd string, so the next amount counts as falling
        // on another day.
        info.setTrafficDate(String.format(Locale.US, "%04d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH), otherDay));
        params.onTrafficStatistics(10);
        // The day counter restarts at the new amount (10), while the month and total counters grow
        // from 150 to 160.
        assertEquals(10, info.getDayTraffic());
        assertEquals(160, info.getMonthTraffic());
        assertEquals(160, info.getTotalTraffic());
    }
}
