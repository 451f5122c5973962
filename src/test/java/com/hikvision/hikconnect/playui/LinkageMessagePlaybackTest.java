package com.hikvision.hikconnect.playui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.hikvision.hikconnect.playui.base.page.PlayLayout;
import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.playui.linkagemessageplayback.page.LinkageMessagePlaybackActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import cloudstub.CloudStubServer;
import unnamed.AlarmLogTimeSource;
import unnamed.PlaybackResourceIds;
import unnamed.R;

/** The alarm recording screen, opened with the alarms of a message as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class LinkageMessagePlaybackTest {

    private static final String EXTRA_ALARM_LIST = "com.videogo.EXTRA_ALARM_LIST";

    private static LinkageMessagePlaybackActivity open(ArrayList<AlarmLogInfo> alarms) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkageMessagePlaybackActivity.class)
                .putParcelableArrayListExtra(EXTRA_ALARM_LIST, alarms);
        return Robolectric.buildActivity(LinkageMessagePlaybackActivity.class, intent).setup().get();
    }

    @Test
    public void alarmOfTheRecorderPlaysTheRecordingAroundIt() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            // The message list has loaded the account's devices; the recorder records from 00:00 to 00:10.
            DeviceManager.<DeviceInfoExt>getDevice("N00000002").remote();
            Calendar alarmTime = Calendar.getInstance();
            alarmTime.set(Calendar.HOUR_OF_DAY, 0);
            alarmTime.set(Calendar.MINUTE, 5);
            alarmTime.set(Calendar.SECOND, 0);
            alarmTime.set(Calendar.MILLISECOND, 0);
            AlarmLogInfo alarm = new AlarmLogInfo();
            alarm.logId = "m1";
            alarm.deviceSerial = "N00000002";
            alarm.channelNo = 1;
            alarm.alarmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(alarmTime.getTime());
            ArrayList<AlarmLogInfo> alarms = new ArrayList<>();
            alarms.add(alarm);

            LinkageMessagePlaybackActivity activity = open(alarms);
            PlayLayout layout = activity.findViewById(R.id.play_layout);
            CloudStub.idleUntil(() -> layout.getChildCount() == 1
                    && layout.getChildAt(0).findViewById(PlaybackResourceIds.IdRes.start_play_button) != null);
            PlayView window = (PlayView) layout.getChildAt(0);
            assertEquals(View.GONE, activity.findViewById(R.id.no_data_image).getVisibility());

            window.findViewById(PlaybackResourceIds.IdRes.start_play_button).performClick();
            CloudStub.idleUntil(() -> window.getPlayController().getStatus() == PlayStatus.PLAYING);

            // It plays from 10 s before the alarm to 2 min after it, within the recording found.
            AlarmLogTimeSource source = (AlarmLogTimeSource) window.getPlaySource();
            Calendar from = (Calendar) alarmTime.clone();
            from.add(Calendar.SECOND, -10);
            Calendar to = (Calendar) alarmTime.clone();
            to.add(Calendar.MINUTE, 2);
            assertEquals(from.getTimeInMillis(), source.getEndTime().getTimeInMillis());
            assertEquals(to.getTimeInMillis(), source.getCurrentTime().getTimeInMillis());
            assertEquals(View.GONE, window.findViewById(PlaybackResourceIds.IdRes.start_play_button).getVisibility());
            activity.finish();
        } finally {
            server.stop();
        }
    }

    @Test
    public void noAlarmShowsTheEmptyPicture() {
        LinkageMessagePlaybackActivity activity = open(new ArrayList<>());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_image).getVisibility());
    }

    @Test
    public void backInLandscapeReturnsToPortrait() {
        RuntimeEnvironment.setQualifiers("+land");
        LinkageMessagePlaybackActivity activity = open(new ArrayList<>());
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }
}
