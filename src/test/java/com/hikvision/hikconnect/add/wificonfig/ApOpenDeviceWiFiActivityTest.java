/*
 * Tests the device-hotspot Wi-Fi setup for C00000009. connect opens the screen with the serial and
 * a given verification code, types the home Wi-Fi name and password and taps add_next. With the
 * right code the next screen is SmartAddCameraActivity carrying the serial; with a wrong code the
 * status label must come to read the switch-failed text.
 */
package com.hikvision.hikconnect.add.wificonfig;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity;
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ApOpenDeviceWiFiActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /**
     * Returns right after the click without waiting, so each test does its own waiting on the
     * outcome.
     */
    private static ApOpenDeviceWiFiActivity connect(String code) {
        ApOpenDeviceWiFiActivity activity = AddFlow.open(ApOpenDeviceWiFiActivity.class,
                new Intent().putExtra("SerialNo", "C00000009").putExtra("verify_code", code));
        ((EditText) activity.findViewById(R.id.add_input1)).setText("HomeWiFi");
        ((EditText) activity.findViewById(R.id.add_input2)).setText("wifi1234");
        activity.findViewById(R.id.add_next).performClick();
        return activity;
    }

    /** On the device's hotspot the device gets the Wi-Fi through its setup page; the add goes on. */
    @Test
    public void deviceOnItsHotspotTakesTheWifi() throws Exception {
        ApOpenDeviceWiFiActivity activity = connect("MNOPQR");
        // The serial has to be carried on to the next screen under the same "SerialNo" key it came
        // in with.
        Intent next = AddFlow.next(activity);
        assertEquals(SmartAddCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C00000009", next.getStringExtra("SerialNo"));
    }

    /** With a wrong verification code the hotspot's key is wrong and the phone cannot join it. */
    @Test
    public void wrongCodeCannotJoinTheHotspot() throws Exception {
        ApOpenDeviceWiFiActivity activity = connect("WRONG1");
        TextView status = activity.findViewById(R.id.add_status);
        // There is no separate assertion here; the wait itself is the check, ending when the
        // status text equals add_switch_failed.
        CloudStub.idleUntil(() -> status.getText().toString().equals(activity.getString(R.string.add_switch_failed)));
    }
}
