/*
 * Checks the first launch path: after its delay, the loading screen sends a fresh install to the
 * region list and finishes. Picking a region stores the area id and server address and closes the
 * list.
 */
package com.hikvision.hikconnect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.AccountManager;
import unnamed.LocalInfo;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void freshInstallGoesToRegionChoice() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        // Advances the main looper's clock by 800 ms, so that the loading screen's delayed work
        // runs before the next started activity is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginSelectCountryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void pickingRegionStoresAddressAndArea() {
        LoginSelectCountryActivity activity = Robolectric.buildActivity(LoginSelectCountryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.region_list);
        // The click on position 1 is expected to store area id 2 and the local server address.
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(2, AccountManager.getAreaId());
        assertEquals("http://localhost:8686", LocalInfo.getInstance().getServerAddress());
        assertTrue(activity.isFinishing());
    }
}
