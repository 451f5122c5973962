/*
 * Plays a ten-minute recording of device D0001, channel 1, through MediaPlayback and watches the
 * messages it sends to a main-looper Handler. setUp creates the playback with that handler and the
 * device and camera params. deviceRecording builds a file with the given crypt flag and key
 * checksum and passes it to setFileInfo before any start. await idles the main looper and scans
 * every message received so far without removing any. Tests cover start, pause, resume and stop, a
 * wrong password on an encrypted file, and capture and recording.
 */
package com.oblatix.ezplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.remoteplayback.MediaPlayback;
import com.oblatix.ezplayer.utils.Utils;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Recorded playback of a device recording through the engine and the stand-in native player. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackTest {

    private final List<Message> messages = new ArrayList<>();
    private MediaPlayback playback;
    private DeviceParam device;
    private File files;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        files = app.getFilesDir();
        device = new DeviceParam("D0001");
        playback = new MediaPlayback(app, 0);
        // Message.obtain copies each message because Android recycles the original after handling;
        // the lambda returns add's result, always true, so every message counts as handled.
        playback.setHandler(new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg))));
        playback.setDeviceCamera(device, new CameraParam("D0001", 1), 1, null);
    }

    private RemotePlayBackFile deviceRecording(int crypt, String checksum) {
        RemoteFileInfo info = new RemoteFileInfo();
        info.startTime = Calendar.getInstance();
        // Only the hour is zeroed, so minutes and seconds stay as now: at 14:37:12 the file runs
        // from 00:37:12 to 00:47:12.
        info.startTime.set(Calendar.HOUR_OF_DAY, 0);
        // Cloned so adding ten minutes to the stop time leaves the start time unchanged.
        info.stopTime = (Calendar) info.startTime.clone();
        info.stopTime.add(Calendar.MINUTE, 10);
        info.crypt = crypt;
        info.keyChecksum = checksum;
        RemotePlayBackFile file = new RemotePlayBackFile();
        file.remoteFileInfo = info;
        file.startTime = info.startTime;
        file.stopTime = info.stopTime;
        playback.setFileInfo(file, Collections.singletonList(info), null);
        return file;
    }

    private Message await(int what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message message : messages) {
                if (message.what == what) {
                    return message;
                }
            }
            Thread.sleep(50);
        }
        fail("no message " + what + " in " + messages);
        return null;
    }

    @Test
    public void playbackStartsPausesResumesAndStops() throws Exception {
        RemotePlayBackFile file = deviceRecording(0, "");
        long began = System.currentTimeMillis();
        playback.start();
        // Matches are not removed, so these two waits only prove that both 102 and 104 arrived,
        // not in which order.
        await(102);
        Message playing = await(104);
        assertEquals(1920, playing.arg1);
        assertEquals(2, playback.getPlayStatus());
        // The OSD time begins at the file's start and then moves a second each second of play.
        long moved = playback.getOSDTime().getTimeInMillis() / 1000 - file.startTime.getTimeInMillis() / 1000;
        // Whole seconds between OSD time and file start: if start was called 3.4 s ago, moved may
        // be 0 to 3.
        assertTrue(moved >= 0 && moved <= (System.currentTimeMillis() - began) / 1000);

        playback.pause();
        playback.resume();
        playback.stop();
        // stop drops the media player, so the following pause has no player and throws
        // PlayerException 400001.
        assertNull(playback.getEzMediaPlayer());
        try {
            playback.pause();
            fail("pause without a player");
        } catch (PlayerException e) {
            assertEquals(400001, e.getErrorCode());
        }
    }

    @Test
    public void wrongPasswordOfEncryptedRecordingReachesCaller() throws Exception {
        // The file holds the twice-MD5 checksum of one password while the device is given another;
        // the mismatch must be reported before any player exists.
        RemotePlayBackFile file = deviceRecording(1, Utils.getTwiceMD5String("right"));
        device.setPassword("wrong");
        playback.start();
        // Checked by identity: the 112 message must carry the file's own RemoteFileInfo object.
        assertSame(file.remoteFileInfo, await(112).obj);
        assertNull(playback.getEzMediaPlayer());

        // Cleared so the next await(104) cannot match anything kept from the failed start.
        messages.clear();
        device.setPassword("right");
        playback.start();
        await(104);
    }

    @Test
    public void captureAndRecordWriteTheirFiles() throws Exception {
        deviceRecording(0, "");
        playback.start();
        await(104);
        File picture = new File(files, "p.jpg");
        File thumbnail = new File(files, "t.jpg");
        assertTrue(playback.capturePicture(picture.getPath(), thumbnail.getPath()));
        assertTrue(picture.length() > 0 && thumbnail.length() > 0);

        File video = new File(files, "v.mp4");
        // While this recording runs, a second startRecord throws 400002.
        playback.startRecord(video.getPath(), new File(files, "vt.jpeg").getPath());
        try {
            playback.startRecord(video.getPath(), thumbnail.getPath());
            fail("second recording");
        } catch (PlayerException e) {
            assertEquals(400002, e.getErrorCode());
        }
        playback.stopRecord();
        assertTrue(video.length() > 0);
        playback.stop();
        // Report info must still be available after stop.
        assertNotNull(playback.getPlayBackReportInfo());
    }
}
