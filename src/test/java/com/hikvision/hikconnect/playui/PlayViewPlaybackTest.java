/*
 * Builds a PlayView for channel 1 of the account's recorder, over a time source made in the test.
 * It attaches a PlaybackControllerImpl to the view and plays from the play icon until the
 * controller reports PLAYING. The two tests differ in how the play ends. Stop leaves the
 * controller in PAUSE. Release while playing leaves it in STOP, with an end time kept.
 */
package com.hikvision.hikconnect.playui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.hikvision.hikconnect.playui.base.playview.PlayView;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.playui.common.source.DeviceCameraTimeSource;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cloudstub.CloudStubServer;
import unnamed.DeviceCameraKey;
import unnamed.PlaybackContext;
import unnamed.PlaybackControllerImpl;

/** A play window of the account's recorder plays a recording of today through its controller. */
@RunWith(RobolectricTestRunner.class)
public class PlayViewPlaybackTest {

    @Test
    public void playViewReachesPlayingOnTheRecordersRecording() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            PlayView view = recordersPlayView();
            // The controller is built around the view and then set on it, so each holds the other
            // before the first click.
            PlaybackContext controller = new PlaybackControllerImpl(view);
            view.setPlayController(controller);
            // Before play the view offers its play icon; once playing, its cover must be gone.
            assertEquals(View.VISIBLE, view.findViewById(unnamed.R.id.play_icon).getVisibility());

            view.findViewById(unnamed.R.id.play_icon).performClick();
            CloudStub.idleUntil(() -> controller.getStatus() == PlayStatus.PLAYING);
            assertEquals(View.GONE, view.findViewById(unnamed.R.id.cover).getVisibility());

            // Stop pauses, and the status after it is PAUSE, not STOP.
            controller.stop();
            assertEquals(PlayStatus.PAUSE, controller.getStatus());
            controller.release();
        } finally {
            server.stop();
        }
    }

    /** A window let go while it plays keeps the time it played up to, where a later play resumes. */
    @Test
    public void releaseWhilePlayingKeepsThePlayedTime() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            PlayView view = recordersPlayView();
            PlaybackContext controller = new PlaybackControllerImpl(view);
            view.setPlayController(controller);
            view.findViewById(unnamed.R.id.play_icon).performClick();
            CloudStub.idleUntil(() -> controller.getStatus() == PlayStatus.PLAYING);

            controller.release();
            // Release, unlike stop, leaves STOP and keeps the end time reached.
            assertEquals(PlayStatus.STOP, controller.getStatus());
            assertNotNull(controller.getEndTime());
        } finally {
            server.stop();
        }
    }

    /** A play window on a new screen showing the recorder's first channel from 00:01 today to five minutes later. */
    private static PlayView recordersPlayView() throws Exception {
        DeviceInfoExt device = DeviceManager.<DeviceInfoExt>getDevice("N00000002").remote();
        // The recorder's channel 1, cast to the extended camera type the key needs.
        CameraInfoExt camera = (CameraInfoExt) device.getCameraInfoExt(1);
        DeviceCameraKey key = new DeviceCameraKey(device.getDeviceInfoEx(), camera.getCameraInfoEx());
        // Only the hour and minute are set, so seconds and milliseconds keep their current values:
        // the start is 00:01 plus the current seconds.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 1);
        // Supplies the device key and the start time; getTime returns the same Calendar object on
        // every call.
        DeviceCameraTimeSource source = new DeviceCameraTimeSource() {
            @Override
            public DeviceCameraKey getDevice() {
                return key;
            }

            @Override
            public Calendar getTime() {
                return time;
            }
        };
        // The controller plays from the source's time to its startTime, bounded by the recordings found.
        Calendar stop = (Calendar) time.clone();
        stop.add(Calendar.MINUTE, 5);
        source.setStartTime(stop);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayView view = new PlayView(activity, null);
        activity.setContentView(view);
        // The source is set before the test attaches a controller.
        view.setPlaySource(source);
        return view;
    }
}
