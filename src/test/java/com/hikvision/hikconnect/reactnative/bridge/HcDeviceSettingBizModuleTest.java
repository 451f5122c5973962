/*
 * Calls the device-setting bridge module directly and checks both what each call resolves or
 * rejects and the app's local copy of the camera. A SettingsCloud rule backs each test, and the
 * ISAPI requests sent to it can be read back. Defence and sound mode updates resolve in the call
 * itself, so answers are read without waiting. Switch sync writes into the camera's switch
 * statuses. The motion rows open their own activities from the resumed page. An unknown serial
 * rejects and leaves the held camera unchanged.
 */
package com.hikvision.hikconnect.reactnative.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.hikvision.hikconnect.devicesetting.area.AreaDrawingActivity;
import com.hikvision.hikconnect.devicesetting.sensitivity.DetectionSensitivityActivity;
import com.hikvision.hikconnect.reactnative.JsAnswer;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.model.filter.DeviceSwitchType;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HcDeviceSettingBizModuleTest {

    private static final String CAMERA = "E00000011";

    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /**
     * A new module is taken from the shared host's context for each test instance.
     */
    private final HcDeviceSettingBizModule bridge = JsAnswer.module(HcDeviceSettingBizModule.class);

    private static DeviceInfoExt camera() {
        // The app's local copy, which every assertion on state reads after a bridge call.
        return (DeviceInfoExt) DeviceManager.getDevice(CAMERA).local();
    }

    /** The alarm reminder page disarms the camera: the device is told, the app's copy follows. */
    @Test
    public void theAlarmPageSetsTheCamerasDefence() {
        JsAnswer answer = new JsAnswer();
        // Arguments are the serial, channel 1, the "Global" type and the target state 0. The map
        // must report code 1 and state 0.
        bridge.setAlarmSettingStatusByCAS(CAMERA, 1, "Global", 0, answer);
        ReadableMap result = (ReadableMap) answer.value;
        assertEquals(1, result.getInt("code"));
        assertEquals(0, result.getInt("state"));
        assertEquals(0, camera().getStatusInfo().getGlobalStatus());
        // The device's side is checked by the ISAPI body recorded for channel 1's Global defence
        // path, which must carry status 0.
        assertTrue(SettingsCloud.isapi(CAMERA, "/ISAPI/Event/defence/channels/1/Global").contains("<status>0</status>"));

        JsAnswer sound = new JsAnswer();
        bridge.onSetSoundModeByNative(CAMERA, 2, sound);
        assertEquals(2, ((ReadableMap) sound.value).getInt("soundMode"));
        // Mode 2 must appear both in the resolved map and in the camera's stored status.
        assertEquals(2, camera().getStatusInfo().getAlarmSoundMode());
    }

    /** The page's switches replace the app's copy; its motion rows open the settings' own pages. */
    @Test
    public void thePagesSwitchesAndMotionRowsReachTheApp() {
        // Establishes that the switch had no value before the sync, so the later TRUE can only
        // come from the page.
        assertNull(camera().getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE));
        // The switch type number comes from the enum, so the JSON and the lookup below name the
        // same switch.
        bridge.syncDeviceSwitches(CAMERA, "[{\"subSerial\":\"" + CAMERA + "\",\"channel\":0,\"type\":"
                + DeviceSwitchType.ALARM_REMIND_MODE.getType() + ",\"enable\":true}]");
        assertEquals(Boolean.TRUE, camera().getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming the context with this activity is what lets the module start screens from it.
        JsAnswer.context().onHostResume(page);
        bridge.onToMotionDrawScreen(CAMERA);
        // Each row's activity is consumed as it is checked, so the second assertion sees only the
        // second screen.
        assertEquals(AreaDrawingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        bridge.onToMotionSensivityScreen(CAMERA);
        assertEquals(DetectionSensitivityActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A device the app does not hold, or one that refuses the command, rejects the call. */
    @Test
    public void anUnknownOrRefusingDeviceRejects() {
        JsAnswer sound = new JsAnswer();
        bridge.onSetSoundModeByNative("E99999999", 1, sound);
        assertNotNull(sound.error);
        JsAnswer defence = new JsAnswer();
        // An unknown serial rejects even when asking for state 1.
        bridge.setAlarmSettingStatusByCAS("E99999999", 1, "Global", 1, defence);
        assertNotNull(defence.error);
        // The held camera keeps its global status of 1, so the failed call changed nothing
        // locally.
        assertEquals(1, camera().getStatusInfo().getGlobalStatus());
    }
}
