package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.playback.manager.PlayBackEnum;
import com.hikvision.hikconnect.playback.manager.PlayBackListener;
import com.hikvision.hikconnect.playback.realplay.PlayBackScreenFrameLayout;
import com.hikvision.hikconnect.playback.widget.PlayBackFrameLayout;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackHelper.PlayState;
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackManager;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cloudstub.CloudStubServer;

/** One playback window of the account's recorder plays its recordings through the control. */
@RunWith(RobolectricTestRunner.class)
public class DevicePlayBackControlTest {

    /**
     * Only these listener methods are recorded; calls to any other method of the interface are
     * ignored, so they never change the asserted sequences.
     */
    private static final List<String> STEPS = Arrays.asList("onSearchStart", "onSearchSuccess", "onPlayStart",
            "onPlaySuccess", "onPlayPause", "onPlayStop", "onNoFile", "onNoDisk");

    /**
     * Callback names, in the order the control delivered them.
     */
    private final List<String> told = new ArrayList<>();
    private CloudStubServer server;
    private DeviceInfoEx recorder;
    private CameraInfoEx camera;
    private Activity activity;
    private PlayBackScreenFrameLayout screen;
    private DevicePlayBackControl control;

    @Before
    public void setUp() throws Exception {
        // The server must be running and signed in before getDevice(...).remote() asks it for the
        // recorder.
        server = CloudStub.startAndLogin();
        DeviceInfoExt device = DeviceManager.<DeviceInfoExt>getDevice("N00000002").remote();
        recorder = device.getDeviceInfoEx();
        // setup() takes the activity through to resumed, so the screen set as its content view is
        // attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        camera = ((CameraInfoExt) device.getCameraInfoExt(2)).getCameraInfoEx();
        screen = new PlayBackScreenFrameLayout(activity);
        activity.setContentView(screen);
        control = new DevicePlayBackControl(activity, screen, recorder, camera);
        // The proxy returns null for every method, which suits void callbacks; a listener method
        // with a primitive return type would make the proxy throw when called.
        control.setPlayBackListener((PlayBackListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PlayBackListener.class}, (proxy, method, args) -> {
                    if (STEPS.contains(method.getName())) {
                        told.add(method.getName());
                    }
                    return null;
                }));
    }

    @After
    public void tearDown() {
        // Playback is stopped before the server so the player does not outlive it;
        // encrypt(recorder, null) undoes the password set by the password test.
        control.stopPlayBack();
        CloudStub.encrypt(recorder, null);
        server.stop();
    }

    @Test
    public void recordingPlaysPausesResumesAndStops() throws Exception {
        control.startPlayBack(null, null);
        // The engine is private and read by reflection, so renaming the field playBackManager
        // breaks this test.
        Field field = DevicePlayBackControl.class.getDeclaredField("playBackManager");
        field.setAccessible(true);
        RemotePlayBackManager engine = (RemotePlayBackManager) field.get(control);
        // The player's 104 can come before the start task sets PLAYING_STAGE, and the engine
        // drops a pause from any other state; pause and resume tasks run on separate threads.
        CloudStub.idleUntil(() -> control.getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS
                && engine.getCurrentState() == PlayState.PLAYING_STAGE);
        // Once playing, the loading view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.playback_loading).getVisibility());

        // Pausing sets the paused flag and shows the play button at once, before the engine itself
        // reaches PAUSED_STAGE.
        control.pausePlayBack();
        assertTrue(control.isPaused());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.playback_play).getVisibility());
        // Resume is sent only after the engine has paused, so the resume task cannot overtake the
        // pause task.
        CloudStub.idleUntil(() -> engine.getCurrentState() == PlayState.PAUSED_STAGE);
        control.resumePlayBack();
        CloudStub.idleUntil(() -> control.getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);

        // Stopping sets the status synchronously, so the check follows with no wait.
        control.stopPlayBack();
        assertEquals(PlayBackEnum.PLAYBACK_STOP_STATUS, control.getPlayStatus());
        // On the first start onPlayStart comes before onSearchSuccess; the resume repeats
        // onPlayStart and onPlaySuccess without a new search.
        assertEquals(Arrays.asList("onSearchStart", "onPlayStart", "onSearchSuccess", "onPlaySuccess",
                "onPlayPause", "onPlayStart", "onPlaySuccess", "onPlayStop"), told);
    }

    @Test
    public void inAQuadFrameOnlyTheSelectedScreenIsTheSelectedWindow() {
        PlayBackFrameLayout frame = new PlayBackFrameLayout(activity);
        activity.setContentView(frame);
        frame.addView(screen);
        // The second screen is given index 1 and its own control over the same recorder and
        // camera.
        PlayBackScreenFrameLayout second = new PlayBackScreenFrameLayout(activity);
        second.setScreenIndex(1);
        frame.addView(second);
        DevicePlayBackControl secondControl = new DevicePlayBackControl(activity, second, recorder, camera);
        // With window mode 4 and view 1 selected, isWindowSelected is true only for the control
        // whose screen has index 1.
        frame.setWindowMode(4);
        frame.setSelectView(1);
        assertFalse(control.isWindowSelected());
        assertTrue(secondControl.isWindowSelected());
    }

    @Test
    public void dayWithoutRecordingsShowsNoFile() throws Exception {
        // The start is the previous day with only the hour set to 0, so its minutes and seconds
        // keep the current time's values; the test expects that day to have no recordings.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        control.startPlayBack(null, yesterday);
        CloudStub.idleUntil(() -> told.contains("onNoFile"));
        // After onNoFile the control is back in stopped status, and the tip view shows the
        // no-record-file text.
        assertEquals(PlayBackEnum.PLAYBACK_STOP_STATUS, control.getPlayStatus());
        assertEquals(screen.getContext().getString(R.string.remoteplayback_norecordfile),
                ((TextView) screen.findViewById(R.id.playback_tip)).getText().toString());
    }

    @Test
    public void wrongPasswordAsksForItAndTheRightOnePlays() throws Exception {
        // The recorder now requires "right", so starting with "wrong" ends in a dialog instead of
        // playback.
        CloudStub.encrypt(recorder, "right");
        control.startPlayBack("wrong", null);
        CloudStub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(PlayBackEnum.PLAYBACK_STOP_STATUS, control.getPlayStatus());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.new_password)).setText("right");
        // Here the negative button submits the typed password and playback starts with it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CloudStub.idleUntil(() -> control.getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        // The accepted password is written back to the recorder's info object.
        assertEquals("right", recorder.getPassword());
    }
}
