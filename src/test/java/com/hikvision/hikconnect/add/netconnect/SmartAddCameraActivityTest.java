/*
 * Drives the Wi-Fi setup screen through its outcomes, using the CloudStub session and
 * Robolectric's main-looper clock. Each test opens the screen for a device serial, verify code,
 * network name and Wi-Fi password. It then either waits for the flow to end or moves virtual time
 * past a timeout and reads the status text. Per the tests, C00000009 joins and comes online, while
 * C00000011 joins but never comes online. tearDown removes the added devices from the phone so
 * that the next test starts as before.
 */
package com.hikvision.hikconnect.add.netconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hikvision.hikconnect.add.AddFlow;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartAddCameraActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @org.junit.After
    public void tearDown() {
        // Runs after every test, failing ones included, because added devices would otherwise stay
        // in the phone's cache for the next test.
        AddFlow.forgetAddedDevices();
    }

    /**
     * Every test uses the network name HomeWiFi; only the serial, the code and the Wi-Fi password
     * vary.
     */
    private static SmartAddCameraActivity setUp(String serial, String code, String wifiPassword) {
        Intent intent = SmartAddCameraActivity.Companion.intent(RuntimeEnvironment.getApplication(), serial, code, "HomeWiFi", wifiPassword);
        return AddFlow.open(SmartAddCameraActivity.class, intent);
    }

    private static String status(SmartAddCameraActivity activity) {
        return ((TextView) activity.findViewById(R.id.add_status)).getText().toString();
    }

    /** The device hears the Wi-Fi, joins the network, is added and comes online: the flow ends. */
    @Test
    public void deviceJoinsIsAddedAndComesOnline() throws Exception {
        SmartAddCameraActivity activity = setUp("C00000009", "MNOPQR", "wifi1234");
        // The screen finishing is taken as the end of a successful flow.
        CloudStub.idleUntil(activity::isFinishing);
        // The device is read back from the cloud with remote() and must be online.
        DeviceInfoExt device = DeviceManager.<DeviceInfoExt>getDevice("C00000009").remote();
        assertTrue(device.isOnline());
    }

    /** A device that joins the network but never reaches the cloud: added, then given up after 120 s. */
    @Test
    public void deviceThatNeverComesOnlineTimesOut() throws Exception {
        SmartAddCameraActivity activity = setUp("C00000011", "YZABCD", "wifi1234");
        // The wait stops at the status shown after adding, when only coming online is left.
        CloudStub.idleUntil(() -> status(activity).equals(activity.getString(R.string.add_device_added_wait_online)));
        // Virtual time moves past the 120 s limit in one step, so the online-wait timeout fires
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(activity.getString(R.string.add_config_timeout), status(activity));
    }

    /** Left while the added device is awaited online: the given-up wait no longer reaches the closed screen. */
    @Test
    public void closedScreenIsNotToldOfTheOnlineTimeout() throws Exception {
        // The controller is kept so that the screen can be taken through its lifecycle until it is
        // destroyed.
        ActivityController<SmartAddCameraActivity> screen = Robolectric.buildActivity(SmartAddCameraActivity.class,
                SmartAddCameraActivity.Companion.intent(RuntimeEnvironment.getApplication(), "C00000011", "YZABCD", "HomeWiFi", "wifi1234")).setup();
        SmartAddCameraActivity activity = screen.get();
        String waiting = activity.getString(R.string.add_device_added_wait_online);
        CloudStub.idleUntil(() -> status(activity).equals(waiting));
        // The screen is destroyed while it is still waiting, and the timeout fires afterwards.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // The status still reads the waiting text, so the destroyed screen was not updated.
        assertEquals(waiting, status(activity));
    }

    /** With a wrong Wi-Fi password the device never joins: the search gives up after 90 s. */
    @Test
    public void wrongWifiPasswordIsNotFoundInTime() throws Exception {
        SmartAddCameraActivity activity = setUp("C00000009", "MNOPQR", "wrong");
        // Advancing one second at a time lets anything the screen schedules along the way run at
        // its own time, and the 91 steps end one second past the 90 s limit.
        for (int i = 0; i < 91; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The search timeout text is expected here, not the config timeout that follows a device
        // that was added but never came online.
        assertEquals(activity.getString(R.string.add_search_timeout), status(activity));
    }
}
