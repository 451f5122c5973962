/*
 * Covers the multi-window playback page: picking cameras on the channel list, playing them in
 * windows of the frame, pausing and resuming the selected window, the quality control, the cap on
 * picks, a day without recordings and dragging a window. Tests start at the main screen and follow
 * the started intents, open the page through PlaybackService, or build it with
 * PlayBackActivity.intent. Windows are read through getControls(), and the pause test reads a
 * window's private playBackManager field to wait on the engine's stage. Asynchronous playback is
 * awaited with CloudStub.idleUntil, and pick finds rows by name and clicks them.
 */
package com.hikvision.hikconnect.playback.realplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.hikvision.hikconnect.playback.manager.PlayBackEnum;
import com.hikvision.hikconnect.playback.widget.PlayBackFrameLayout;
import com.mcu.iVMS.entity.LocalDevice;
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackHelper.PlayState;
import com.mcu.iVMS.entity.LocalDevice;
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackManager;
import com.videogo.arouter.PlaybackService;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import unnamed.DevicePlayBackControl;
import unnamed.LocalDeviceManager;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest {

    /**
     * JUnit builds a new session for every test.
     */
    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /**
     * The home list's playback button opens the cameras to pick; two picked cameras play in two
     * windows of the four-window frame, and the pause button pauses and resumes the selected one.
     */
    @Test
    public void twoPickedCamerasPlayAndTheSelectedOnePausesAndResumes() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The camera list must be non-empty before the home list's playback button is tapped.
        CloudStub.idleUntil(() -> !CameraListUtils.getCameraList().isEmpty());
        main.findViewById(R.id.tag_key_value1).performClick();
        Intent toList = Shadows.shadowOf(main).getNextStartedActivity();
        PlaybackLineChannelListActivity list = Robolectric.buildActivity(PlaybackLineChannelListActivity.class, toList).setup().get();
        pick(list, "Drive", "Porch");
        // The title bar's second child holds the right-hand buttons; its first child is tapped to
        // confirm the picks.
        ViewGroup rightButtons = (ViewGroup) ((ViewGroup) list.findViewById(R.id.title_bar)).getChildAt(1);
        rightButtons.getChildAt(0).performClick();
        Intent toPage = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), toPage.getComponent().getClassName());

        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<PlayBackActivity> controller = Robolectric.buildActivity(PlayBackActivity.class, toPage).setup();
        List<DevicePlayBackControl> windows = controller.get().getControls();
        assertEquals(2, windows.size());
        // Two cameras still play in the four-window layout.
        assertEquals(4, ((PlayBackFrameLayout) controller.get().findViewById(R.id.playback_frame)).getWindowMode());
        CloudStub.idleUntil(() -> windows.get(0).getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS
                && windows.get(1).getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        // Porch, picked second, is in window 1.
        assertEquals("Porch", windows.get(1).getCameraName());

        // The engine takes a pause or resume on its own thread, and drops one that comes in another stage.
        Field field = DevicePlayBackControl.class.getDeclaredField("playBackManager");
        field.setAccessible(true);
        RemotePlayBackManager engine = (RemotePlayBackManager) field.get(windows.get(1));
        CloudStub.idleUntil(() -> engine.getCurrentState() == PlayState.PLAYING_STAGE);
        // A single tap on the frame's second child selects window 1, so the pause button acts on
        // it.
        controller.get().onSingleTap((PlayBackScreenFrameLayout) controller.get().<ViewGroup>findViewById(R.id.playback_frame).getChildAt(1));
        controller.get().findViewById(R.id.playback_pause_btn).performClick();
        // The pause shows on the control at once and leaves window 0 playing.
        assertTrue(windows.get(1).isPaused());
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, windows.get(0).getPlayStatus());
        // The resume click waits until the engine has reached PAUSED_STAGE.
        CloudStub.idleUntil(() -> engine.getCurrentState() == PlayState.PAUSED_STAGE);
        controller.get().findViewById(R.id.playback_pause_btn).performClick();
        CloudStub.idleUntil(() -> windows.get(1).getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        controller.get().findViewById(R.id.playback_quality_btn).performClick();
        // For this window the quality button only shows the not-supported toast.
        assertEquals(controller.get().getString(R.string.kNetDvrErrorNoSupport), ShadowToast.getTextOfLatestToast());
        // Tearing the activity down through pause, stop and destroy must leave window 0 stopped.
        controller.pause().stop().destroy();
        assertEquals(PlayBackEnum.PLAYBACK_STOP_STATUS, windows.get(0).getPlayStatus());
    }

    /** The playback service opens a local device's channel in a window whose quality can be chosen. */
    @Test
    public void aLocalDevicesWindowOpensTheQualityPopup() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A local device is made with the next free local id and registered with
        // LocalDeviceManager before the service opens it.
        LocalDevice device = new LocalDevice(LocalDeviceManager.getInstance().nextLocalId(), "L00000001", "Shop", 4);
        LocalDeviceManager.getInstance().addLocalDevice(device);
        // Opens the camera at index 1 of the device's camera list.
        ARouter.getInstance().navigation(PlaybackService.class).openPlaybackWithCamera(host, device, device.getCameraList().get(1));
        PlayBackActivity page = Robolectric.buildActivity(PlayBackActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(1, page.getControls().size());
        page.findViewById(R.id.playback_quality_btn).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The quality popup is the application's latest popup window, and its clear option must be
        // marked selected.
        assertTrue(popup.getContentView().findViewById(R.id.quality_clear).isSelected());
    }

    /** At most four cameras are picked: a fifth tap is put back; with none picked the page stays. */
    @Test
    public void aFifthPickIsPutBack() throws Exception {
        CloudStub.loadDevices();
        Intent intent = new Intent().putExtra("isCreatedPlayback", true);
        PlaybackLineChannelListActivity list = Robolectric.buildActivity(PlaybackLineChannelListActivity.class, intent).setup().get();
        ViewGroup rightButtons = (ViewGroup) ((ViewGroup) list.findViewById(R.id.title_bar)).getChildAt(1);
        // Confirming with nothing picked must leave the page open.
        rightButtons.getChildAt(0).performClick();
        assertFalse(list.isFinishing());
        // Five names are tapped; the fifth does not stay checked.
        pick(list, "Garden camera", "Drive", "Porch", "Garage", "Back");
        ListView listView = list.findViewById(R.id.channel_lv);
        // The list's checked-item count must stop at 4.
        assertEquals(4, listView.getCheckedItemCount());
    }

    /** A day without recordings says so in its window and does not play. */
    @Test
    public void aDayWithoutRecordingsSaysSo() throws Exception {
        CloudStub.loadDevices();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday with the hour set to 0; minutes and seconds stay as they were.
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        // The page opens one window for device N00000002, channel 2, on that day.
        PlayBackActivity page = Robolectric.buildActivity(PlayBackActivity.class, PlayBackActivity.intent(
                RuntimeEnvironment.getApplication(), new String[] {"N00000002"}, new int[] {2}, yesterday)).setup().get();
        ViewGroup screen = page.findViewById(R.id.playback_frame);
        TextView tip = screen.getChildAt(0).findViewById(R.id.playback_tip);
        // Waits until window 0's tip shows the no-record-file string.
        CloudStub.idleUntil(() -> page.getString(R.string.remoteplayback_norecordfile).equals(tip.getText().toString()));
        assertEquals(PlayBackEnum.PLAYBACK_STOP_STATUS, page.getControls().get(0).getPlayStatus());
    }

    /** A window dragged in the four-window frame keeps its size as it moves. */
    @Test
    public void aDraggedWindowKeepsItsSize() throws Exception {
        CloudStub.loadDevices();
        // Two windows on the same device, channels 1 and 2, for today.
        PlayBackActivity page = Robolectric.buildActivity(PlayBackActivity.class, PlayBackActivity.intent(
                RuntimeEnvironment.getApplication(), new String[] {"N00000002", "N00000002"}, new int[] {1, 2}, Calendar.getInstance())).setup().get();
        View screen = page.<ViewGroup>findViewById(R.id.playback_frame).getChildAt(0);
        // Size and left edge are taken before the drag to compare afterwards.
        int width = screen.getWidth();
        int height = screen.getHeight();
        int left = screen.getLeft();
        assertTrue(width > 0 && height > 0);
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The move is 130 px right and 65 px down from the down point; divided by 1.3 that is 100
        // px and 50 px, and only the left edge is checked.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 140, 75, 0));
        // The screen travels the finger's move divided by 1.3: 100 px.
        assertEquals(left + 100, screen.getLeft());
        assertEquals(width, screen.getWidth());
        assertEquals(height, screen.getHeight());
    }

    /**
     * Finds each name by linear search over the adapter's items with equals, then clicks that row
     * with a freshly bound view; names are picked in the order given.
     */
    private static void pick(PlaybackLineChannelListActivity page, String... names) {
        ListView list = page.findViewById(R.id.channel_lv);
        for (String name : names) {
            int position = 0;
            while (!name.equals(list.getAdapter().getItem(position))) {
                position++;
            }
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
    }
}
