/*
 * Opens the alarm playback activity with an alarm list in its intent and waits for its single play
 * window. It taps the window's start button, then checks the play range, the message picture,
 * capture, the encrypted-recorder password prompt, the empty state and the back key. Alarms come
 * from a list built here, from the cloud's alarm API, or from the intent that the call detail page
 * starts. Tests that use the cloud start the server and log in first. They always stop it in
 * finally, so the next test starts without it.
 */
package com.hikvision.hikconnect.playui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.hikvision.hikconnect.message.calling.CallingLogDetailActivity;
import com.hikvision.hikconnect.playui.base.page.PlayLayout;
import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.playui.linkagemessageplayback.page.LinkageMessagePlaybackActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.pre.http.api.CallingApi;
import com.videogo.pre.http.api.FilterApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import cloudstub.CloudStubServer;
import unnamed.AlarmLogTimeSource;
import unnamed.PlaybackResourceIds;
import unnamed.R;

/** The alarm recording screen, opened with the alarms of a message as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class LinkageMessagePlaybackTest {

    /**
     * The key under which the activity reads its alarm list; the call detail page reads its own
     * list under a key of the same form.
     */
    private static final String EXTRA_ALARM_LIST = "com.videogo.EXTRA_ALARM_LIST";

    /**
     * Builds the activity through setup, so it is created, started and resumed before the test
     * looks at its views.
     */
    private static LinkageMessagePlaybackActivity open(ArrayList<AlarmLogInfo> alarms) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkageMessagePlaybackActivity.class)
                .putParcelableArrayListExtra(EXTRA_ALARM_LIST, alarms);
        return Robolectric.buildActivity(LinkageMessagePlaybackActivity.class, intent).setup().get();
    }

    /** An alarm of the recorder's first camera at 00:05 today; it records from 00:00 to 00:10. */
    private static ArrayList<AlarmLogInfo> recorderAlarm(Calendar alarmTime) {
        // A one-alarm list for channel 1 of recorder N00000002, at whatever time is passed in.
        AlarmLogInfo alarm = new AlarmLogInfo();
        alarm.logId = "m1";
        alarm.deviceSerial = "N00000002";
        alarm.channelNo = 1;
        // The time is written in the default time zone as yyyy-MM-dd HH:mm:ss; for example, 00:05
        // today becomes today's date followed by 00:05:00.
        alarm.alarmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(alarmTime.getTime());
        ArrayList<AlarmLogInfo> alarms = new ArrayList<>();
        alarms.add(alarm);
        return alarms;
    }

    /**
     * Seconds and milliseconds are zeroed so the Calendar equals the whole-second time that the
     * alarm string holds.
     */
    private static Calendar todayAt0005() {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 5);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    /** Opens the screen for the alarm and taps its window's start button. */
    private static PlayView startAlarmWindow(Calendar alarmTime) throws InterruptedException {
        return startWindow(open(recorderAlarm(alarmTime)));
    }

    /**
     * Shared by every path that opens the screen: it waits for the window, checks that the empty
     * picture is gone, and presses start.
     */
    private static PlayView startWindow(LinkageMessagePlaybackActivity activity) throws InterruptedException {
        PlayLayout layout = activity.findViewById(R.id.play_layout);
        // Waits until the layout holds exactly one child and that child already has its start
        // button; before then, the lookup below could find nothing.
        CloudStub.idleUntil(() -> layout.getChildCount() == 1
                && layout.getChildAt(0).findViewById(PlaybackResourceIds.IdRes.start_play_button) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_image).getVisibility());
        PlayView window = (PlayView) layout.getChildAt(0);
        window.findViewById(PlaybackResourceIds.IdRes.start_play_button).performClick();
        return window;
    }

    /** Waits for the window to play, and checks that it plays from 10 s before the time to 2 min after it. */
    private static void playsAround(PlayView window, String time) throws Exception {
        // The times below are read only once the controller reports PLAYING.
        CloudStub.idleUntil(() -> window.getPlayController().getStatus() == PlayStatus.PLAYING);
        // Parses the time in the same format and zone that the alarm strings use, so the
        // milliseconds compare exactly.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        AlarmLogTimeSource source = (AlarmLogTimeSource) window.getPlaySource();
        // For 2024-05-01 08:30:00, the source's end time must be 08:29:50 and its current time
        // 08:32:00.
        assertEquals(at - 10000, source.getEndTime().getTimeInMillis());
        assertEquals(at + 120000, source.getCurrentTime().getTimeInMillis());
        assertEquals(View.GONE, window.findViewById(PlaybackResourceIds.IdRes.start_play_button).getVisibility());
    }

    /** On a tablet the alarm recordings are paged side by side. */
    @Test
    @Config(qualifiers = "xlarge")
    public void aTabletPagesTheRecordingsSideBySide() {
        // The xlarge qualifier alone switches the layout manager to horizontal.
        PlayLayout layout = open(recorderAlarm(todayAt0005())).findViewById(R.id.play_layout);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayoutManager) layout.getLayoutManager()).getOrientation());
    }

    /** The cloud's alarm of another day, as the alarm list has it: its picture shows and its recording plays around it. */
    @Test
    public void alarmOfAnotherDayShowsItsPictureAndPlaysItsRecording() throws Exception {
        // Starts the cloud server and signs in; every cloud test below stops the server in its
        // finally block.
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            CloudStub.loadDevices();
            // The alarms are copied into an ArrayList because putParcelableArrayListExtra accepts
            // only that type.
            ArrayList<AlarmLogInfo> alarms = new ArrayList<>(RetrofitFactory.getPrimaryRetrofit().create(FilterApi.class).getAlarms(15, 0, null).execute().alarms);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkageMessagePlaybackActivity.class)
                    .putParcelableArrayListExtra(EXTRA_ALARM_LIST, alarms);
            PlayView window = startWindow(Robolectric.buildActivity(LinkageMessagePlaybackActivity.class, intent).setup().get());
            // The first alarm that the cloud returns must be the one at 2024-05-01 08:30:00, since
            // the first window plays it.
            playsAround(window, "2024-05-01 08:30:00");
            // The picture loads after playback starts, so the test waits for the image view to
            // hold a bitmap.
            CloudStub.idleUntil(() -> ((ImageView) window.findViewById(PlaybackResourceIds.IdRes.message_image)).getDrawable() instanceof BitmapDrawable);
        } finally {
            server.stop();
        }
    }

    /** A call's Recording (the call page's video button) plays the door station's recording from the call's time. */
    @Test
    public void callRecordingPlaysFromTheCallsTime() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            CloudStub.loadDevices();
            ArrayList<CallingInfo> calls = new ArrayList<>(RetrofitFactory.getPrimaryRetrofit().create(CallingApi.class)
                    .getUserCallingList(null, -1, 15).execute().callings);
            CallingLogDetailActivity detail = Robolectric.buildActivity(CallingLogDetailActivity.class,
                    new Intent().putParcelableArrayListExtra("com.videogo.EXTRA_CALLING_LIST", calls)).setup().get();
            // The video button does not open the screen itself; it starts an activity, whose
            // intent is taken from the shadow and replayed to build the screen.
            detail.findViewById(R.id.video_button).performClick();
            Intent intent = Shadows.shadowOf(detail).getNextStartedActivity();
            PlayView window = startWindow(Robolectric.buildActivity(LinkageMessagePlaybackActivity.class, intent).setup().get());
            // The call's time must be in yyyy-MM-dd HH:mm:ss form; otherwise the parse in
            // playsAround throws.
            playsAround(window, calls.get(0).getCallingTime());
        } finally {
            server.stop();
        }
    }

    /**
     * Searches the view tree depth first for a visible capture layout; a hidden one does not stop
     * the search of its siblings, and its own children are not searched.
     */
    private static boolean showsCaptureResult(View view) {
        if (view.getId() == PlaybackResourceIds.IdRes.capture_layout) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsCaptureResult(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Native graphics lets the capture draw a real bitmap under Robolectric.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captureShowsItsPictureForThreeSeconds() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            // The phone's storage is mounted, with 1 GiB free.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // 262144 blocks at the shadow's 4096-byte block size make 1 GiB, given as the total,
            // free and available counts alike.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
            DeviceManager.<DeviceInfoExt>getDevice("N00000002").remote();
            PlayView window = startAlarmWindow(todayAt0005());
            CloudStub.idleUntil(() -> window.getPlayController().getStatus() == PlayStatus.PLAYING);

            window.findViewById(PlaybackResourceIds.IdRes.capture_button).performClick();
            // The capture result appears only after the picture is taken, so the test waits for it
            // before timing it.
            CloudStub.idleUntil(() -> showsCaptureResult(window));
            // Advancing the looper by three seconds must be enough for the result to hide again.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertFalse(showsCaptureResult(window));
        } finally {
            server.stop();
        }
    }

    /**
     * The recorder's encryption is switched on before the window opens, so the first play attempt
     * already meets it.
     */
    @Test
    public void wrongPasswordOfAnEncryptedRecorderAsksAgain() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        DeviceInfoEx recorder = DeviceManager.<DeviceInfoExt>getDevice("N00000002").remote().getDeviceInfoEx();
        // The recorder encrypts its video with its verify code.
        CloudStub.encrypt(recorder, "ABCDEF");
        try {
            PlayView window = startAlarmWindow(todayAt0005());
            // The password prompt appears once playback reaches the encrypted stream.
            CloudStub.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) first.findViewById(R.id.new_password)).setText("WRONG1");
            // The negative button is the one that submits the typed code in this dialog.
            first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

            // A wrong code brings up a new dialog instance rather than keeping the first one, and
            // the controller stays in ENCRYPT meanwhile.
            CloudStub.idleUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(PlayStatus.ENCRYPT, window.getPlayController().getStatus());
            AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) second.findViewById(R.id.new_password)).setText("ABCDEF");
            second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            CloudStub.idleUntil(() -> window.getPlayController().getStatus() == PlayStatus.PLAYING);
        } finally {
            // Encryption and the stored password are cleared even when the test fails, so later
            // tests meet an unencrypted recorder.
            CloudStub.encrypt(recorder, null);
            recorder.setPassword(null);
            server.stop();
        }
    }

    @Test
    public void noAlarmShowsTheEmptyPicture() {
        // With no alarm, the screen shows its empty picture instead of a window.
        LinkageMessagePlaybackActivity activity = open(new ArrayList<>());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_image).getVisibility());
    }

    @Test
    public void backInLandscapeReturnsToPortrait() {
        // Landscape is forced through qualifiers, and the orientation is set to sensor so that
        // back has an orientation to change.
        RuntimeEnvironment.setQualifiers("+land");
        LinkageMessagePlaybackActivity activity = open(new ArrayList<>());
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // In landscape, back turns the screen to portrait and leaves the activity open.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }
}
