/*
 * Resolves PlaybackService through ARouter and checks that opening an alarm's recording starts
 * LinkageMessagePlaybackActivity with a one-item alarm list holding that alarm.
 */
package com.hikvision.hikconnect.playback.arouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.playui.linkagemessageplayback.page.LinkageMessagePlaybackActivity;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.arouter.PlaybackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    @Test
    public void alarmOpensItsRecordingOnTheAlarmPlaybackPage() {
        // A plain Robolectric activity serves as the host whose started intents are captured.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlarmLogInfo alarm = new AlarmLogInfo();
        alarm.deviceSerial = "N00000002";
        alarm.channelNo = 1;
        ARouter.getInstance().navigation(PlaybackService.class).openPlaybackByAlarm(host, alarm);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LinkageMessagePlaybackActivity.class.getName(), intent.getComponent().getClassName());
        // The extras are unparceled with AlarmLogInfo's class loader so the list items can be
        // rebuilt as AlarmLogInfo.
        intent.setExtrasClassLoader(AlarmLogInfo.class.getClassLoader());
        ArrayList<AlarmLogInfo> alarms = intent.getParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST");
        // The one alarm passed arrives as a list of one, identified by its device serial.
        assertEquals(1, alarms.size());
        assertEquals("N00000002", alarms.get(0).deviceSerial);
    }
}
