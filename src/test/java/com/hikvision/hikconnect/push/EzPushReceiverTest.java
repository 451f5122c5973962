package com.hikvision.hikconnect.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayActivity;
import com.hikvision.hikconnect.login.LoadingActivity;
import com.hikvision.hikconnect.message.detail.MessageImageActivity;
import com.oblatix.push.OblatixPush;
import com.oblatix.push.receiver.EzPushReceiverInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.doorbell.CallerInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.NotificationSettings;
import unnamed.R;

/** Pushes, as the push SDK's stand-in hands them to the receiver the application registers. */
@RunWith(RobolectricTestRunner.class)
public class EzPushReceiverTest {

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    private static boolean push(String ext) {
        NotificationSettings.enable();
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        boolean delivered = OblatixPush.deliver(new EzPushReceiverInfo(ext, "Motion detected", ext));
        ShadowLooper.idleMainLooper();
        return delivered;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** An alarm while the app is on show opens the alarm screen, whose view shows the alarm's picture page. */
    @Test
    public void alarmInTheAppOpensTheNotifyScreen() {
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(push("1,10000,C00000001,1,2024-06-01 10:00:00"));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), intent.getComponent().getClassName());
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        assertEquals("C00000001 Motion detected", ((TextView) notify.findViewById(R.id.notify_message)).getText().toString());
        notify.findViewById(R.id.notify_view).performClick();
        Intent pictures = shadowOf(notify).getNextStartedActivity();
        assertEquals(MessageImageActivity.class.getName(), pictures.getComponent().getClassName());
        ArrayList<AlarmLogInfoEx> alarms = pictures.getParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST");
        assertEquals("2024-06-01 10:00:00", alarms.get(alarms.size() - 1).getAlarmOccurTime());
    }

    /**
     * A second alarm while the notify screen is on top goes to that screen, which its manifest entry keeps
     * single-top, as a new intent: the one screen shows the new alarm and counts both.
     */
    @Test
    public void aSecondAlarmUpdatesTheNotifyScreenOnTop() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        push("1,10000,C00000001,1,2024-06-05 10:00:00");
        ActivityController<NotifyActivity> notify = Robolectric.buildActivity(NotifyActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        TextView count = notify.get().findViewById(R.id.notify_count);
        int first = Integer.parseInt(count.getText().toString().split(" ")[0]);
        push("1,10000,C00000002,1,2024-06-05 10:01:00");
        Intent second = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app().getPackageManager().getActivityInfo(second.getComponent(), 0).launchMode);
        notify.newIntent(second);
        assertFalse(notify.get().isFinishing());
        assertEquals("C00000002 Motion detected", ((TextView) notify.get().findViewById(R.id.notify_message)).getText().toString());
        assertEquals(app().getString(R.string.push_event_get, first + 1), count.getText().toString());
    }

    /**
     * Out of the app, pushes become notifications: an alarm's (of a camera not loaded here) opens
     * the app with all four of its flags, and two calls ringing share one notification channel.
     */
    @Test
    public void pushesOutOfTheAppBecomeNotifications() {
        push("1,10000,C99999999,1,2024-06-02 10:00:00");
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, open.getFlags() & flags);

        push("3,0,V00000004,1,2024-06-02 10:01:00,3,call8,0");
        push("3,0,V00000004,1,2024-06-02 10:02:00,3,call9,0");
        List<String> channels = new ArrayList<>();
        for (Notification notification : notifications()) {
            if (RingLivePlayActivity.class.getName().equals(shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName())) {
                channels.add(notification.getChannelId());
            }
        }
        assertEquals(2, channels.size());
        assertEquals(channels.get(0), channels.get(1));
    }

    /**
     * A call asks the cloud who calls and rings through its notification, which opens the call's
     * live view; once the user hung up here, the device's hang-up push does not show.
     */
    @Test
    public void callRingsAndAHangUpHereHidesTheHangUpPush() throws Exception {
        push("3,0,V00000004,1,2024-06-03 10:00:00,3,call1,1");
        CloudStub.idleUntil(() -> !notifications().isEmpty());
        Intent intent = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(RingLivePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((CallerInfo) intent.getSerializableExtra("com.videogo.EXTRA_CALLER_INFO")).getFloorNo());

        AppConfig.INTERCEPT_HANGUP.set(true);
        int shown = notifications().size();
        push("3,0,V00000004,1,2024-06-03 10:00:05,100,call1,1");
        assertFalse(AppConfig.INTERCEPT_HANGUP.get());
        assertEquals(shown, notifications().size());
    }

    /** Rules: a push of an unknown type shows nothing, nor does any push while the push switch is off. */
    @Test
    public void unknownTypesAndSwitchedOffPushesShowNothing() {
        push("7,0,C00000001,1,2024-06-04 10:00:00");
        NotificationSettings.reset();
        OblatixPush.deliver(new EzPushReceiverInfo("x", "Motion detected", "1,10000,C00000001,1,2024-06-04 10:01:00"));
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
