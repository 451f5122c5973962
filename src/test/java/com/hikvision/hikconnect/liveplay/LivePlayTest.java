/*
 * Opens live view from every entry point: the home list, a liveplay link, direct intents in one or
 * four windows, the door station page and the ring page. It then drives the tools and checks what
 * plays, what is saved and what the cloud records. Each test builds its screens through opened,
 * which records every controller in OPENED, and the after-hook tears them all down. Playback
 * happens over time, so playsUntil advances the main looper in 20 ms steps until a condition
 * holds. click waits past the tools' press interval before pressing. The public static helpers
 * (open, opened, playing, click, storage, files, playsUntil, closeAll) can be called from other
 * tests.
 */
package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.cameralist.home.card.page.HomeCardChannelListFragment;
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity;
import com.hikvision.hikconnect.entrance.main.EntranceGuardMainActivity;
import com.hikvision.hikconnect.localmgt.flow.FlowActivity;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView;
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment;
import com.hikvision.hikconnect.liveplay.base.page.WindowMode;
import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment;
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.player.Player;
import com.videogo.pre.CloudStub;
import com.videogo.pre.http.api.CallingApi;
import com.videogo.pre.http.api.ISApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.DeviceSettingManager;
import unnamed.LivePlayRoute;
import unnamed.NavigationTarget;
import unnamed.R;
import unnamed.AppConfig;
import unnamed.DevicePushEvent;
import unnamed.LocalInfo;

/** Live view as the app opens it, against the cloud and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayTest {

    /**
     * Gives each test a fresh cloud session; devices fetched with remote() come from it.
     */
    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    /** The screens a test opened; they are closed after it, so that none stays on the bus or plays on. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * Runs after every test, even a failing one, so screens from one test cannot answer the next.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Each controller goes pause, stop, destroy in lifecycle order. Clearing the list stops the
     * next call from destroying the same screens twice.
     */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** A tap on a camera of the home list opens live view of it, which plays. */
    @Test
    public void cameraTapOnTheHomeListOpensLiveViewThatPlays() throws Exception {
        // With no intent, the main tab screen builds its default pages, and the home card list is
        // found among its fragments.
        MainTabActivity home = opened(Robolectric.buildActivity(MainTabActivity.class)).get();
        // The card page may be nested inside another fragment, so cardPage searches child
        // managers. The pull-to-refresh view's inner RecyclerView holds the camera rows.
        RecyclerView list = ((PullToRefreshRecyclerView) cardPage(home.getSupportFragmentManager()).getView()
                .findViewById(R.id.refload)).getRefreshableView();
        // The list fills asynchronously, so this waits until a clickable view showing Drive exists
        // before tapping it.
        CloudStub.idleUntil(() -> clickable(list, "Drive") != null);
        clickable(list, "Drive").performClick();

        // The intent is taken from the home screen's queue and built as the next screen, so the
        // channels it carries reach live view.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainLivePlayActivity.class.getName(), intent.getComponent().getClassName());
        MainLivePlayActivity live = opened(Robolectric.buildActivity(MainLivePlayActivity.class, intent)).get();
        // Live view's page is the activity's first fragment; open and the other tests read it the
        // same way.
        MainLivePlayFragment page = (MainLivePlayFragment) live.getSupportFragmentManager().getFragments().get(0);
        playsUntil(() -> page.getPlayView() != null && page.getPlayView().getStatus() == PlayStatus.PLAYING);
        assertEquals("N00000002", page.getChannels().get(0).getDeviceSerial());
        assertEquals(1, page.getChannels().get(0).getChannelNo());
    }

    /** A liveplay link that the start hands on opens live view of the channels it names. */
    @Test
    public void liveplayLinkOpensLiveViewOfItsChannels() throws Exception {
        // Fetches the recorder first, so its channels are known when the link is resolved.
        DeviceManager.<DeviceInfoExt>getDevice("N00000002").remote();
        Activity start = opened(Robolectric.buildActivity(Activity.class)).get();
        // handleUri only records the link; navigate, called on the route found below, starts the
        // screen from the given activity.
        NavigationTarget.handleUri(Uri.parse("hikconnect://liveplay?s=N00000002_2,N00000002_3"));
        assertEquals(3, NavigationTarget.find(LivePlayRoute.class).navigate(start));
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(MainLivePlayActivity.class.getName(), intent.getComponent().getClassName());
        // The two entries in the link's s parameter become two pairs, and the second carries
        // channel 3.
        ArrayList<SimpleDeviceCameraPair> pairs = intent.getParcelableArrayListExtra("deviceCameras");
        assertEquals(2, pairs.size());
        assertEquals(3, pairs.get(1).getChannelNo());
    }

    /** Three channels of the recorder in four windows: the tools act on the window selected. */
    @Test
    public void recorderChannelsPlayInFourWindowsAndTheToolsActOnTheSelectedOne() throws Exception {
        // Worked size: 262144 blocks of 4 KiB is 1 GiB, all of it free, so capture and record have
        // room.
        storage(262144);
        // Three channels in four-window mode, so three windows play and one stays empty.
        MainLivePlayFragment page = open(4, "N00000002", 1, 2, 3);
        playsUntil(() -> playing(page) == 3);

        // a tap on the second window selects it: the title and the tools follow it
        tap(page.getRecyclerView().getChildAt(1));
        // The selected window's channel, 2, is what the title and the tool buttons act on.
        assertEquals(2, page.getComponentManager().getState().getChannelNo());
        assertNotNull(text(page.getView().findViewById(R.id.title_bar), "Porch"));
        click(page, R.id.live_sound_btn);
        // Sound is checked on the selected window's player, not on the other two.
        playsUntil(() -> page.getPlayView().getLiveController().getPlayer().isSoundOpen());

        click(page, R.id.live_capture_btn);
        // One capture writes exactly one .jpg into the app's Pictures folder.
        playsUntil(() -> files("Pictures", ".jpg") == 1);
        click(page, R.id.live_record_btn);
        // The record button's text changes once recording runs; the second press stops it and
        // shows the toast.
        playsUntil(() -> "Stop recording".equals(((Button) page.getView().findViewById(R.id.live_record_btn)).getText().toString()));
        click(page, R.id.live_record_btn);
        assertEquals("Video saved to the album", ShadowToast.getTextOfLatestToast());
        // Listing Videos assumes the folder exists and holds the one recording; its size must be
        // above zero.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Videos").listFiles()[0].length() > 0);

        // In four-window mode the window button switches to one window.
        click(page, R.id.live_window_btn);
        assertEquals(WindowMode.ONE, page.getWindowMode());
        // The play button stops the selected window, which was playing.
        click(page, R.id.live_play_btn);
        assertEquals(PlayStatus.STOP, page.getPlayView().getStatus());
        // Full screen asks for sensor landscape on the hosting activity.
        click(page, R.id.live_full_screen_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getActivity().getRequestedOrientation());
    }

    /** A camera with a pan and tilt head turns on the pad's keys; one that offers talk talks. */
    @Test
    public void ptzKeysTurnTheCameraAndTalkRunsWhereTheDeviceOffersIt() throws Exception {
        // The camera is opened alone in one window so the pad and talk act on it.
        MainLivePlayFragment page = open(1, "C00000001", 1);
        playsUntil(() -> playing(page) == 1);
        click(page, R.id.live_ptz_btn);
        View up = clickable(page.getView(), "Up");
        up.performClick();
        // Up is found by its text, and the device's stored continuous move must come to hold a
        // tilt of 60.
        playsUntil(() -> ptz("C00000001").contains("<tilt>60</tilt>"));

        click(page, R.id.live_talk_btn);
        // Talk state is read from GlobalHolder's set of serials; a second press removes the
        // serial.
        playsUntil(() -> GlobalHolder.getTalkStates().contains("C00000001"));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.live_voice_btn).getVisibility());
        click(page, R.id.live_talk_btn);
        playsUntil(() -> !GlobalHolder.getTalkStates().contains("C00000001"));

        // the recorder has neither
        assertEquals(View.GONE, open(1, "N00000002", 1).getView().findViewById(R.id.live_ptz_btn).getVisibility());
    }

    /** With no room on the storage, capture and record are refused and write nothing. */
    @Test
    public void captureAndRecordNeedStorageSpace() throws Exception {
        // Worked size: 16 blocks of 4 KiB is only 64 KiB free, so both tools refuse with a toast.
        storage(16);
        MainLivePlayFragment page = open(1, "N00000002", 1);
        playsUntil(() -> playing(page) == 1);
        click(page, R.id.live_capture_btn);
        assertEquals("Not enough storage to capture", ShadowToast.getTextOfLatestToast());
        click(page, R.id.live_record_btn);
        assertEquals("Not enough storage to record", ShadowToast.getTextOfLatestToast());
        // Neither folder gains a file: listing a missing folder counts 0.
        assertEquals(0, files("Pictures", ".jpg") + files("Videos", ".mp4"));
    }

    /** A device whose video encryption the cloud has on asks for its password; a wrong one is asked again. */
    @Test
    public void encryptedDevicePlaysOnceItsPasswordIsRight() throws Exception {
        // Turns encryption on for the recorder with the password right before live view opens.
        DeviceSettingManager.getInstance().setDeviceEncrypt("N00000002", 1, "right", null);
        // The fetched record is kept so the finally block can undo the encryption on it.
        DeviceInfoEx recorder = DeviceManager.<DeviceInfoExt>getDevice("N00000002").remote().getDeviceInfoEx();
        try {
            MainLivePlayFragment page = open(1, "N00000002", 1);
            // Playback stops at the encryption state and shows a password dialog.
            playsUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(PlayStatus.ENCRYPT, page.getPlayView().getStatus());
            Dialog first = ShadowDialog.getLatestDialog();
            enterPassword("wrong");
            // A wrong password brings up a new dialog, so this waits until the latest dialog is a
            // different instance from the first, and showing.
            playsUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
            enterPassword("right");
            playsUntil(() -> page.getPlayView().getStatus() == PlayStatus.PLAYING);
        } finally {
            // Runs even when an assertion fails, clearing the encryption and the password stored
            // on the record.
            CloudStub.encrypt(recorder, null);
            recorder.setPassword(null);
        }
    }

    /** A stream that cannot start (no network) shows its failure on the window. */
    @Test
    public void streamThatFailsShowsWhy() throws Exception {
        DeviceManager.<DeviceInfoExt>getDevice("N00000002").remote();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set, the stream cannot start and the window shows the failure
        // state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainLivePlayFragment page = open(1, "N00000002", 1);
        playsUntil(() -> page.getPlayView() != null && page.getPlayView().getStatus() == PlayStatus.FAILURE);
        // The failure text is read from the play view's own failure label.
        assertEquals("Play failed: network problem",
                ((TextView) page.getPlayView().findViewById(R.id.play_failure_text)).getText().toString());
    }

    /** The door page holds the door station's live view, which plays; a call's page closes as the call ends. */
    @Test
    public void doorStationLiveViewPlaysOnItsPageAndTheCallPageClosesWithTheCall() throws Exception {
        DeviceManager.<DeviceInfoExt>getDevice("V00000004").remote();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntranceGuardMainActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "V00000004");
        EntranceGuardMainActivity door = opened(Robolectric.buildActivity(EntranceGuardMainActivity.class, intent)).get();
        // The door page hosts live view in its live_play_layout container, not as its first
        // fragment.
        EntranceLivePlayFragment live = (EntranceLivePlayFragment) door.getSupportFragmentManager().findFragmentById(R.id.live_play_layout);
        playsUntil(() -> playing(live) == 1);

        // A ring page for the same door station opens while the door page still plays.
        RingLivePlayActivity ring = opened(Robolectric.buildActivity(RingLivePlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RingLivePlayActivity.class)
                        .putExtra("com.videogo.EXTRA_DEVICE_ID", "V00000004"))).get();
        LivePlayFragment call = (LivePlayFragment) ring.getSupportFragmentManager().getFragments().get(0);
        playsUntil(() -> playing(call) == 1);
        // A push event of type 2 for this device, posted on the default bus. The assert follows
        // with no idling, so the ring page must finish while handling the post.
        EventBus.getDefault().post(new DevicePushEvent(2, "V00000004"));
        assertTrue(ring.isFinishing());
    }

    /** The ring page answers the call (then talks) and hangs up: the page closes, its hang-up push is not shown. */
    @Test
    public void ringPageAnswersAndHangsUpTheCall() throws Exception {
        DeviceManager.<DeviceInfoExt>getDevice("V00000004").remote();
        // Only the call id is set on the caller; it names the call whose status is checked at the
        // end.
        CallerInfo caller = new CallerInfo();
        caller.callId = "call1";
        RingLivePlayActivity ring = opened(Robolectric.buildActivity(RingLivePlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RingLivePlayActivity.class)
                        .putExtra("com.videogo.EXTRA_DEVICE_ID", "V00000004").putExtra("com.videogo.EXTRA_CALLER_INFO", caller))).get();
        LivePlayFragment call = (LivePlayFragment) ring.getSupportFragmentManager().getFragments().get(0);
        playsUntil(() -> playing(call) == 1);
        // Answering also starts talk, so the serial joins the talk states, and the refuse button
        // hides.
        click(call, R.id.ring_answer_btn);
        playsUntil(() -> GlobalHolder.getTalkStates().contains("V00000004"));
        assertEquals(View.GONE, ring.findViewById(R.id.ring_refuse_btn).getVisibility());
        // Hanging up closes the page at once and sets INTERCEPT_HANGUP, the flag by which the
        // page's own hang-up push is not shown.
        click(call, R.id.ring_hangup_btn);
        assertTrue(ring.isFinishing());
        assertTrue(AppConfig.INTERCEPT_HANGUP.get());
        // The cloud's calling list must come to record status 1 for call1.
        playsUntil(() -> callingStatus("call1") == 1);
    }

    /** The door station's Fluent choice holds, and its stream follows it. */
    @Test
    public void doorStationStreamChoiceHoldsAndTheStreamFollowsIt() throws Exception {
        DeviceManager.<DeviceInfoExt>getDevice("V00000004").remote();
        RingLivePlayActivity ring = opened(Robolectric.buildActivity(RingLivePlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RingLivePlayActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "V00000004"))).get();
        LivePlayFragment live = (LivePlayFragment) ring.getSupportFragmentManager().getFragments().get(0);
        playsUntil(() -> playing(live) == 1);
        // One press of the stream button switches to Fluent.
        click(live, R.id.live_stream_btn);
        assertEquals("Fluent", ((Button) live.getView().findViewById(R.id.live_stream_btn)).getText().toString());
        // The stream must be playing again at the new choice, checked through the real player's
        // video width of 640.
        playsUntil(() -> live.getPlayView().getStatus() == PlayStatus.PLAYING
                && ((Player) live.getPlayView().getLiveController().getPlayer().getRealPlayer()).getVideoWidth() == 640);
    }

    /** More, then Settings, opens the device's settings screen. */
    @Test
    public void moreSettingsOpensTheDeviceSettings() throws Exception {
        MainLivePlayFragment page = open(1, "N00000002", 1);
        click(page, R.id.live_menu_btn);
        // Chooses the third item, index 2, of the More menu dialog.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // The settings screen is started through the application, so the intent is read from the
        // application's shadow, not the activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("N00000002", intent.getStringExtra("key_device_id"));
    }

    /** More cameras than windows: a page of windows shows, the buttons below it; the selection follows the page. */
    @Test
    public void windowsShowAPageAtATimeAndTheSelectionFollowsIt() throws Exception {
        // Four channels in one window: one window plays at a time.
        MainLivePlayFragment page = open(1, "N00000002", 1, 2, 3, 4);
        playsUntil(() -> playing(page) == 1);
        // The operation buttons below the page must be laid out with a height.
        assertTrue(page.getView().findViewById(R.id.live_operation_layout).getHeight() > 0);
        // A vertical fling of 4000 moves to the next page, whose channel, 2, becomes selected and
        // plays.
        page.getRecyclerView().fling(0, 4000);
        playsUntil(() -> page.getComponentManager().getState().getChannelNo() == 2 && playing(page) == 1
                && page.getPlayView().getStatus() == PlayStatus.PLAYING);
    }

    /** After stop and play, a small spread zooms the whole picture a little, not the old zoom. */
    @Test
    public void newPlayZoomsFromTheWholePicture() throws Exception {
        MainLivePlayFragment page = open(1, "N00000002", 1);
        playsUntil(() -> playing(page) == 1);
        View video = page.getPlayView().getPlayView();
        // First zoom: a spread from 200 to 500 px is a 2.5 ratio.
        pinch(video, 200, 500);
        click(page, R.id.live_play_btn);
        // Two presses stop and then restart play, and the wait lets the new stream play again.
        click(page, R.id.live_play_btn);
        playsUntil(() -> playing(page) == 1);
        // Worked bound: 200 to 240 px is a 1.2 ratio, so the shown region must stay under 1.5
        // times the view width. Carrying on from the old 2.5 zoom would give about 3.0.
        pinch(video, 200, 240);
        RectF shown = ((Player) page.getPlayView().getLiveController().getPlayer().getRealPlayer()).getDisplayRegion();
        assertTrue(shown.width() < 1.5f * video.getWidth());
    }

    /** A play's bytes on mobile data reach today's traffic, which the data traffic page shows. */
    @Test
    public void livePlayTrafficReachesTheDataTrafficPage() throws Exception {
        MainLivePlayFragment page = open(1, "N00000002", 1);
        playsUntil(() -> playing(page) == 1);
        // A real 1.5 s sleep, not looper time, lets the play run for a while before it is stopped.
        Thread.sleep(1500);
        click(page, R.id.live_play_btn);
        FlowActivity flow = opened(Robolectric.buildActivity(FlowActivity.class)).get();
        // Today's traffic counter must be above zero, and the traffic page must not read zero.
        assertTrue(LocalInfo.getInstance().getDayTraffic() > 0);
        assertNotEquals(" 0.00KB ", ((TextView) flow.findViewById(R.id.today_flow_value_tv)).getText().toString());
    }

    /**
     * Builds a two-finger spread about the view's centre over seven steps, 0 to 6, 20 ms apart.
     * Worked step: from 200 to 500 at step 3 gives half = (200 + 300 × 3 / 6) / 2 = 175, so the
     * fingers are at centre ± 175.
     */
    static void pinch(View view, float fromSpan, float toSpan) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (int step = 0; step <= 6; step++) {
            float half = (fromSpan + (toSpan - fromSpan) * step / 6) / 2;
            MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            // Pointer ids 0 and 1; PointerProperties ids default to 0.
            ids[1].id = 1;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = x - half;
            at[1].x = x + half;
            at[0].y = at[1].y = y;
            // The first step lifts the second finger down with pointer index 1 shifted into the
            // action; later steps are moves of both fingers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (step == 0) {
                // A gesture must begin with ACTION_DOWN for the first pointer alone, before the
                // second pointer joins.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /**
     * Reads the account's calling list from the cloud (null, -1, 15 as passed) and returns the
     * matching call's status. It returns -1 when the call is absent, so a playsUntil wait keeps
     * polling.
     */
    static int callingStatus(String callingId) {
        try {
            for (CallingInfo call : RetrofitFactory.getPrimaryRetrofit().create(CallingApi.class).getUserCallingList(null, -1, 15).execute().callings) {
                if (callingId.equals(call.getCallingId())) {
                    return call.getCallingStatus();
                }
            }
        } catch (Exception e) {
            // A failed request becomes an AssertionError, so it fails the test instead of being
            // read as -1.
            throw new AssertionError(e);
        }
        return -1;
    }

    /**
     * Works on the latest dialog, the password prompt; BUTTON_NEGATIVE is the button that submits
     * it.
     */
    private static void enterPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** Live view opened on the device's channels, in one window or four. */
    public static MainLivePlayFragment open(int windowMode, String serial, int... channels) throws Exception {
        DeviceManager.<DeviceInfoExt>getDevice(serial).remote();
        ArrayList<SimpleDeviceCameraPair> pairs = new ArrayList<>();
        for (int channel : channels) {
            pairs.add(new SimpleDeviceCameraPair(serial, channel));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLivePlayActivity.class)
                .putParcelableArrayListExtra("deviceCameras", pairs).putExtra("windowMode", windowMode);
        MainLivePlayActivity live = opened(Robolectric.buildActivity(MainLivePlayActivity.class, intent)).get();
        // The page is the activity's first fragment, as in the home-list test.
        return (MainLivePlayFragment) live.getSupportFragmentManager().getFragments().get(0);
    }

    /** Sets the screen up; it is closed after the test. */
    public static <T extends Activity> ActivityController<T> opened(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller.setup();
    }

    /**
     * Counts only windows the RecyclerView has laid out that are LivePlayView children in PLAYING;
     * empty or off-page windows count 0.
     */
    public static int playing(LivePlayFragment page) {
        int playing = 0;
        for (int i = 0; i < page.getRecyclerView().getChildCount(); i++) {
            View child = page.getRecyclerView().getChildAt(i);
            playing += child instanceof LivePlayView && ((LivePlayView) child).getStatus() == PlayStatus.PLAYING ? 1 : 0;
        }
        return playing;
    }

    /** A button of the page, pressed once the last press is 150 ms past. */
    public static void click(LivePlayFragment page, int id) {
        // 200 ms of looper time exceeds the 150 ms gap, so back-to-back calls are each taken as a
        // press.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        page.getView().findViewById(id).performClick();
    }

    /** A tap on a play window's video. */
    static void tap(View window) {
        // The centre is taken from the video's bounds inside the window, since the events go to
        // the window.
        View video = window.findViewById(R.id.play_view_layout);
        float x = video.getLeft() + video.getWidth() / 2f;
        float y = video.getTop() + video.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down 10 ms later at the same point, so it counts as a tap, not a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The phone's storage, mounted, with the given number of free 4 KiB blocks. */
    public static void storage(int freeBlocks) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The total is always 262144 blocks; only the free and available counts vary with the
        // argument.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, freeBlocks, freeBlocks);
    }

    public static int files(String folder, String suffix) {
        // Counts names ending in the suffix in the app's files folder; listFiles returns null when
        // the folder is missing, which counts as 0.
        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder).listFiles((dir, name) -> name.endsWith(suffix));
        return files == null ? 0 : files.length;
    }

    /** The continuous move the camera was last sent, as the device keeps it. */
    static String ptz(String serial) {
        try {
            // Sends a raw GET request line through the device API with cmdId 1 and returns the
            // response's data text.
            return RetrofitFactory.getSecondaryRetrofit().create(ISApi.class)
                    .isapi(serial, 1, "", "GET /ISAPI/PTZCtrl/channels/1/continuous").execute().data;
        } catch (Exception e) {
            // A failed request fails the test instead of returning null into a wait.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock moving on as frames are drawn, until the condition holds. */
    public static void playsUntil(BooleanSupplier condition) throws InterruptedException {
        CloudStub.idleUntil(() -> {
            // Each poll advances the main looper by 20 ms, so animations and frames move on
            // between checks.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    static HomeCardChannelListFragment cardPage(FragmentManager manager) {
        // Depth-first through each fragment's child manager; returns the first card page found, or
        // null if none.
        for (Fragment fragment : manager.getFragments()) {
            HomeCardChannelListFragment page = fragment instanceof HomeCardChannelListFragment
                    ? (HomeCardChannelListFragment) fragment : cardPage(fragment.getChildFragmentManager());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** The view with a click listener that holds the text, among those on show. */
    static View clickable(View view, String text) {
        // Starts at the first TextView with exactly this text and walks up the parents to the
        // first view with a click listener. Returns null if there is no such text or no listener
        // up to the root.
        for (View v = text(view, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        return null;
    }

    static TextView text(View view, String text) {
        // Exact, case-sensitive match on the whole text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order, depth first, so the first match in layout order
            // wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
