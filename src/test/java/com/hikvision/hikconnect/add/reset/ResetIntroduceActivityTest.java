/*
 * Tests the reset introduction page's next button within a CloudStub session. Opened with the
 * device-settings flag for C00000001, the page starts the Wi-Fi setup with the serial and the
 * network-support extra. Opened in the add flow for C00000009, it only closes.
 */
package com.hikvision.hikconnect.add.reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ResetIntroduceActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** From the device's settings, next opens the Wi-Fi setup of the reset camera; otherwise it closes. */
    @Test
    public void nextLeadsToTheWifiSetupFromSettings() throws Exception {
        // The settings case uses C00000001, on which remote() is called through DeviceManager
        // before its page opens; the add-flow case below uses another serial and skips this step.
        DeviceManager.getDevice("C00000001").remote();
        ResetIntroduceActivity fromSettings = AddFlow.open(ResetIntroduceActivity.class,
                new Intent().putExtra("SerialNo", "C00000001").putExtra("key_is_from_device_setting", true));
        fromSettings.findViewById(R.id.btnReset).performClick();
        Intent next = shadowOf(fromSettings).getNextStartedActivity();
        assertEquals(AutoWifiNetConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C00000001", next.getStringExtra("SerialNo"));
        // Because the default is false, a missing extra fails here, so the page must send
        // support_net_work as true.
        assertTrue(next.getBooleanExtra("support_net_work", false));

        ResetIntroduceActivity inAdd = AddFlow.open(ResetIntroduceActivity.class, new Intent().putExtra("SerialNo", "C00000009"));
        inAdd.findViewById(R.id.btnReset).performClick();
        assertTrue(inAdd.isFinishing());
    }
}
