/*
 * Drives recorded playback through the RemotePlayBackHelper singleton, with a
 * RemotePlayBackManager built fresh for each test. setUp installs a user session and a one-channel
 * device D0002 whose CAS host is localhost, and clears its encryption. It also routes manager
 * messages into a list through a main-looper Handler and selects today at 00:00 for the record
 * search. Here await removes the message it returns, so two waits for one code need two messages.
 * awaitState polls getCurrentState, because the state is set apart from the messages. Later tests
 * swap in account devices from a logged-in server, a cloud recording day, late seeks, refused
 * searches and passwords.
 */
package com.oblatix.ezplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.model.DeviceInfo;
import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackHelper;
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackHelper.PlayState;
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.remoteplayback.RemoteFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cloudstub.CloudStubServer;
import unnamed.UserManager;

/** Recorded playback of a device's own recordings (found by the CAS record search) through the helper. */
@RunWith(RobolectricTestRunner.class)
public class RemotePlayBackHelperTest {

    private final List<Message> messages = new ArrayList<>();
    /**
     * One instance shared by every test; the state under test lives in the manager made in setUp.
     */
    private final RemotePlayBackHelper helper = RemotePlayBackHelper.getInstance();
    private RemotePlayBackManager manager;
    private DeviceInfoEx device;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        // The refused-search test clears this user and expects code 380001, so the search depends
        // on this session.
        user.setSessionid("session");
        UserManager.setUserInfo(user);
        DeviceInfo info = new DeviceInfo();
        info.setDeviceSerial("D0002");
        info.setChannelNumber(1);
        info.setCasIp("localhost");
        device = new DeviceInfoEx(new DeviceInfoExt(info));
        // null clears any encryption recorded for the device, such as the one the wrong-password
        // test sets.
        CloudStub.encrypt(device, null);
        manager = new RemotePlayBackManager(app, 0);
        manager.setDeviceCamera(device, new CameraParam("D0002", 1));
        manager.setHandler(new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg))));
        // Midnight today to the minute; seconds are left as they are now.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        manager.getRemoteFileSearch().setSelectedDate(day);
    }

    private Message await(int what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message message : messages) {
                if (message.what == what) {
                    // Removing the match makes each await consume one message, so a later wait for
                    // the same code needs a new one.
                    messages.remove(message);
                    return message;
                }
            }
            Thread.sleep(50);
        }
        fail("no message " + what + " in " + messages);
        return null;
    }

    /** The player's thread sends 104 while the start task sets PLAYING_STAGE once the player's start returns. */
    private void awaitState(PlayState state) throws InterruptedException {
        // Polls the state directly, sleeping 50 ms between up to 200 checks; the assert then shows
        // the last state if it never matched.
        for (int i = 0; i < 200 && manager.getCurrentState() != state; i++) {
            Thread.sleep(50);
        }
        assertEquals(state, manager.getCurrentState());
    }

    @Test
    public void playbackStartsPausesResumesAndStops() throws Exception {
        // The second argument is the password and the third a start time, as the password and seek
        // tests pass them; here both are null.
        helper.startRemotePlayBackTask(manager, null, null, null);
        await(211);
        await(101);
        await(104);
        // The day's search must have found three recordings.
        assertEquals(3, manager.getRemoteFileSearch().fileList.size());
        awaitState(PlayState.PLAYING_STAGE);

        helper.pauseRemotePlayBackTask(manager);
        await(122);
        assertEquals(PlayState.PAUSED_STAGE, manager.getCurrentState());
        helper.resumeRemotePlayBackTask(manager);
        // The first 104 was consumed above, so this wait needs a new 104 sent after resume.
        await(104);
        assertEquals(PlayState.PLAYING_STAGE, manager.getCurrentState());

        helper.stopRemotePlayBackTask(manager);
        awaitState(PlayState.STOP_STAGE);
        // getPlayBack is cast to MediaPlayback to check that stop dropped its player.
        assertEquals(null, ((com.oblatix.ezplayer.remoteplayback.MediaPlayback) manager.getPlayBack()).getEzMediaPlayer());
    }

    @Test
    public void accountDeviceFromTheAppPlaysItsRecordings() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            // The remote fetch comes first; the next line reads the recorder from
            // GlobalHolder.globalParam and casts it to DeviceInfoEx.
            DeviceManager.<com.videogo.pre.model.device.DeviceInfoExt>getDevice("N00000002").remote();
            DeviceInfoEx recorder = (DeviceInfoEx) GlobalHolder.globalParam.getDeviceInfoImpl("N00000002");
            manager.setDeviceCamera(recorder, recorder.getPlayCameraInfo(2));
            helper.startRemotePlayBackTask(manager, null, null, null);
            await(104);
            awaitState(PlayState.PLAYING_STAGE);
            helper.stopRemotePlayBackTask(manager);
        } finally {
            server.stop();
        }
    }

    @Test
    public void cloudRecordingOfTheAccountsCameraPlays() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            DeviceManager.<com.videogo.pre.model.device.DeviceInfoExt>getDevice("C00000001").remote();
            DeviceInfoEx camera = (DeviceInfoEx) GlobalHolder.globalParam.getDeviceInfoImpl("C00000001");
            manager.setDeviceCamera(camera, camera.getPlayCameraInfo(1));
            Calendar day = Calendar.getInstance();
            day.set(2024, Calendar.MAY, 1, 0, 0, 0);
            // The search is moved to a fixed day in place of today, and playback must then pick
            // cloud file f1.
            manager.getRemoteFileSearch().setSelectedDate(day);
            helper.startRemotePlayBackTask(manager, null, null, null);
            await(104);
            assertEquals("f1", manager.getRemotePlayBackFile().cloudFile.getFileId());
            helper.stopRemotePlayBackTask(manager);
        } finally {
            server.stop();
        }
    }

    @Test
    public void seekPastTheLastRecordingFinishes() throws Exception {
        // Clone of the search start moved to hour 23; past the last recording, playback sends 106
        // and stops.
        Calendar late = (Calendar) manager.getRemoteFileSearch().startTime.clone();
        late.set(Calendar.HOUR_OF_DAY, 23);
        helper.startRemotePlayBackTask(manager, null, late, null);
        await(106);
        assertEquals(PlayState.STOP_STAGE, manager.getCurrentState());
    }

    @Test
    public void refusedRecordSearchReachesCallerWithItsCode() throws Exception {
        // With no user, the search for D0009 must fail: message 212 carries 380001 in arg1 and the
        // state ends stopped.
        UserManager.setUserInfo(null);
        DeviceInfo info = new DeviceInfo();
        info.setDeviceSerial("D0009");
        manager.setDeviceCamera(new DeviceInfoEx(new DeviceInfoExt(info)), new CameraParam("D0009", 1));
        helper.startRemotePlayBackTask(manager, null, null, null);
        assertEquals(380001, await(212).arg1);
        assertEquals(PlayState.STOP_STAGE, manager.getCurrentState());
    }

    @Test
    public void wrongPasswordOfEncryptedDeviceReachesCaller() throws Exception {
        CloudStub.encrypt(device, "right");
        // A wrong password gives 112 carrying a RemoteFileInfo and a stopped state; the second
        // start with the right one plays and stores it on the device.
        helper.startRemotePlayBackTask(manager, "wrong", null, null);
        assertTrue(await(112).obj instanceof RemoteFileInfo);
        assertEquals(PlayState.STOP_STAGE, manager.getCurrentState());

        helper.startRemotePlayBackTask(manager, "right", null, null);
        await(104);
        assertEquals("right", device.getPassword());
    }

    @Test
    public void captureAndRecordWriteTheirFiles() throws Exception {
        helper.startRemotePlayBackTask(manager, null, null, null);
        await(104);
        helper.capturePictureTask(manager);
        // The picture's path comes as obj of message 108 and must name a non-empty .jpg file.
        File picture = new File((String) await(108).obj);
        assertTrue(picture.getName().endsWith(".jpg") && picture.length() > 0);

        helper.startRecordTask(manager);
        // The video path comes in obj of 110; its size is checked only after recording and
        // playback stop.
        File video = new File((String) await(110).obj);
        helper.stopRecordTask(manager);
        helper.stopRemotePlayBackTask(manager);
        awaitState(PlayState.STOP_STAGE);
        assertTrue(video.getName().endsWith(".mp4") && video.length() > 0);
    }
}
