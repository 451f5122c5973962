/*
 * Plays a recording in a DevicePlayBackControl window on a bare host activity, asks
 * PlayBackOpControl for a download, opens the download page from the intent that produced, narrows
 * the part with the slider's right handle and downloads it. Playback must reach the playing status
 * before download() is called. LivePlayTest supplies storage setup, waits and file counting, and
 * closeAll runs after the test. The test passes when the result tip shows, the latest toast reads
 * Download finished and one mp4 is counted under Videos.
 */
package com.hikvision.hikconnect.playback.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.hikconnect.liveplay.LivePlayTest;
import com.hikvision.hikconnect.playback.manager.PlayBackEnum;
import com.hikvision.hikconnect.playback.manager.PlayBackOpControl;
import com.hikvision.hikconnect.playback.realplay.PlayBackScreenFrameLayout;
import com.hikvision.hikconnect.playback.widget.DownloadButton;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.remoteplayback.DoubleSlideSeekBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.DevicePlayBackControl;
import unnamed.R;

/** A part of a recording downloaded into the album from the download page a playback window opens. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackDownloadTest {

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    /**
     * Calls LivePlayTest.closeAll after each test, pass or fail.
     */
    @After
    public void closeScreens() {
        LivePlayTest.closeAll();
    }

    @Test
    public void playbackWindowOpensTheDownloadPageWhichSavesThePartChosen() throws Exception {
        // Storage is prepared through LivePlayTest before anything is played or saved.
        LivePlayTest.storage(262144);
        // The recorder is looked up by serial in DeviceManager, and its remote() form supplies the
        // device info and channel 1's camera info.
        DeviceInfoExt recorder = DeviceManager.<DeviceInfoExt>getDevice("N00000002").remote();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayBackScreenFrameLayout screen = new PlayBackScreenFrameLayout(host);
        // The playback screen becomes the host's content view so it is attached and laid out.
        host.setContentView(screen);
        DevicePlayBackControl window = new DevicePlayBackControl(host, screen, recorder.getDeviceInfoEx(),
                ((CameraInfoExt) recorder.getCameraInfoExt(1)).getCameraInfoEx());
        window.startPlayBack(null, null);
        // download() is called only once the window is playing.
        CloudStub.idleUntil(() -> window.getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);

        PlayBackOpControl operations = new PlayBackOpControl(host);
        operations.setPlayBackControl(window);
        // download() must return true, and the intent it started is captured next.
        assertTrue(operations.download());
        Intent intent = shadowOf(host).getNextStartedActivity();
        PlaybackDownloadActivity page = LivePlayTest.opened(Robolectric.buildActivity(PlaybackDownloadActivity.class, intent)).get();

        // the right handle drawn back to 30 s of the 130 s shown: the part chosen is 30 s
        DoubleSlideSeekBar slider = page.findViewById(R.id.double_slide_seek_bar);
        LivePlayTest.playsUntil(() -> slider.getWidth() > 0);
        // Drags from the right end of the view to padding-left plus 30/130 of the track; with a
        // 1000 px view and no padding that is from 1000 to about 230.8.
        drag(slider, slider.getWidth() - slider.getPaddingRight(),
                slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * 30f / 130f);

        DownloadButton download = page.findViewById(R.id.download_btn);
        download.performClick();
        // The button is awaited first in progress and then the result tip, so both the running and
        // the finished state are seen.
        LivePlayTest.playsUntil(download::isInProgress);
        LivePlayTest.playsUntil(() -> page.findViewById(R.id.download_result_tip).getVisibility() == View.VISIBLE);
        assertEquals("Download finished", ShadowToast.getTextOfLatestToast());
        assertFalse(download.isInProgress());
        assertEquals(1, LivePlayTest.files("Videos", ".mp4"));
        window.stopPlayBack();
    }

    /**
     * Sends down at from, one move to to and up at to, all at the view's vertical middle and 10 ms
     * apart, so the gesture is a single jump.
     */
    private static void drag(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to, y, 0));
    }
}
