/*
 * Downloads a 16-second clip of device D0003, channel 1, through the MediaDownloadManager
 * singleton. Progress is followed through PlaybackDownloadEvents that this test receives on the
 * default EventBus. setUp builds the device and camera wrappers and registers the test. tearDown
 * stops any download, clears the device's encryption and unregisters, so the next test starts with
 * no download running. await looks for an event by status, so order is not checked.
 */
package com.oblatix.ezplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblatix.devicemgr.model.DeviceInfo;
import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.oblatix.devicemgr.model.camera.CameraInfo;
import com.oblatix.devicemgr.model.camera.CameraInfoExt;
import com.oblatix.ezplayer.remoteplayback.MediaDownload;
import com.oblatix.ezplayer.remoteplayback.MediaDownloadManager;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.eventbus.PlaybackDownloadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A clip of a device recording downloaded through MediaDownloadManager, its steps posted on EventBus. */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloadManagerTest {

    /**
     * A copy-on-write list lets await iterate while onEvent adds events from whichever thread
     * posts them.
     */
    private final List<PlaybackDownloadEvent> events = new CopyOnWriteArrayList<>();
    private DeviceInfoEx device;
    private CameraInfoEx camera;

    /**
     * Default thread mode, so onEvent runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(PlaybackDownloadEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceSerial("D0003");
        device = new DeviceInfoEx(new DeviceInfoExt(info));
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setDeviceSerial("D0003");
        cameraInfo.setChannelNo(1);
        camera = new CameraInfoEx(new CameraInfoExt(cameraInfo));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        MediaDownloadManager.INSTANCE.stopDownload();
        CloudStub.encrypt(device, null);
        EventBus.getDefault().unregister(this);
    }

    private PlaybackDownloadEvent await(int status) throws InterruptedException {
        // Up to 200 rounds of looper idling and a 50 ms sleep, about ten seconds, before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (PlaybackDownloadEvent event : events) {
                if (event.status == status) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        fail("no event " + status);
        // Never reached, because fail throws; it only ends the method formally.
        return null;
    }

    private MediaDownload.DownloadTaskParams startClip() {
        // The clip lies wholly in the past: with now at 1,000,000 ms it runs from 940,000 to
        // 956,000.
        long start = System.currentTimeMillis() - 60_000L;
        MediaDownload.DownloadTaskParams task = MediaDownloadManager.INSTANCE.createDownloadTask(start, start + 16_000L, device, camera);
        MediaDownloadManager.INSTANCE.startDownload(task);
        return task;
    }

    @Test
    public void clipDownloadFinishesWithItsEvent() throws Exception {
        MediaDownload.DownloadTaskParams task = startClip();
        assertTrue(MediaDownloadManager.INSTANCE.isDownloading());
        // Status 102 is waited for first, then 126, whose event must have isFinished set and carry
        // the device serial.
        await(102);
        PlaybackDownloadEvent finished = await(126);
        assertTrue(finished.isFinished);
        assertEquals("D0003", finished.deviceSerial);
        // After the finish, getStatus for this serial and camera must be 2; the encrypted test
        // below expects 3.
        assertEquals(2, MediaDownloadManager.INSTANCE.getStatus("D0003", camera.getCameraId()));
        // Both the clip and its thumbnail must exist and be non-empty at the paths the task chose.
        assertTrue(new File(task.dstFilePath).length() > 0 && new File(task.thumbnailsPath).length() > 0);
    }

    @Test
    public void encryptedRecordingWithoutPasswordFails() throws Exception {
        // Marks the device's recordings encrypted while the task carries no password; the download
        // is then expected to post status 112.
        CloudStub.encrypt(device, "secret");
        startClip();
        await(112);
        assertEquals(3, MediaDownloadManager.INSTANCE.getStatus("D0003", camera.getCameraId()));
    }
}
