/*
 * Tests of the network reconfiguration screen under Robolectric, each run against a fresh
 * CloudStub session. A shared helper adds serial C00000009 to the account, opens the screen for
 * it, types a Wi-Fi name and password and taps next. The tests then drive the main looper and
 * check whether the screen closes or starts a failure page. The only input that separates the
 * returning device from the failing one is the password typed, "wifi1234" or "wrong". Other tests
 * enter from the setup page, or jump straight to the failure stage to follow its buttons and
 * links.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity;
import com.hikvision.hikconnect.add.netconnect.reconfig.activity.ReconfigNetworkActivity;
import com.hikvision.hikconnect.add.netconnect.reconfig.fragment.OblatixApReconfigFailedFragment;
import com.hikvision.hikconnect.add.netconnect.result.IpcApNetConfigFailActivity;
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity;
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity;
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.AddDeviceDataInstance;
import unnamed.DeviceAddDataSource;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ReconfigNetworkActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /**
     * Runs after every test, because reconfigure adds a device through the data source and the
     * next test must not start with that device already present.
     */
    @org.junit.After
    public void tearDown() {
        AddFlow.forgetAddedDevices();
    }

    /**
     * Returns right after tapping next without idling the looper, so each caller decides how far
     * simulated time runs: until the screen finishes, or past the failure point.
     */
    private static ReconfigNetworkActivity reconfigure(String wifiPassword) throws Exception {
        new DeviceAddDataSource(new BaseRepository()).addDevice("C00000009", "MNOPQR", null);
        ReconfigNetworkActivity activity = AddFlow.open(ReconfigNetworkActivity.class, new Intent().putExtra("SerialNo", "C00000009"));
        ((EditText) activity.findViewById(R.id.add_input1)).setText("HomeWiFi");
        ((EditText) activity.findViewById(R.id.add_input2)).setText(wifiPassword);
        activity.findViewById(R.id.add_next).performClick();
        return activity;
    }

    /** An offline device of the account is sent the Wi-Fi; back on the network, the screen closes. */
    @Test
    public void deviceComesBackOnTheNetwork() throws Exception {
        ReconfigNetworkActivity activity = reconfigure("wifi1234");
        // Idles until isFinishing turns true; the screen closing is the whole success check.
        CloudStub.idleUntil(activity::isFinishing);
    }

    /** From the device's settings, the reconfiguration is given the Wi-Fi and password entered on the setup page. */
    @Test
    public void settingsSetupHandsOnTheWifi() throws Exception {
        AutoWifiNetConfigActivity setup = AddFlow.open(AutoWifiNetConfigActivity.class,
                new Intent().putExtra("SerialNo", "C00000009").putExtra("key_is_from_device_setting", true));
        ((EditText) setup.findViewById(R.id.add_input1)).setText("Office");
        ((EditText) setup.findViewById(R.id.add_input2)).setText("wifi1234");
        setup.findViewById(R.id.add_next).performClick();
        // The intent the setup page started is handed to AddFlow.open, so the two fields checked
        // below come from that intent's extras and were not typed on this screen.
        ReconfigNetworkActivity activity = AddFlow.open(ReconfigNetworkActivity.class, shadowOf(setup).getNextStartedActivity());
        assertEquals("Office", ((EditText) activity.findViewById(R.id.add_input1)).getText().toString());
        assertEquals("wifi1234", ((EditText) activity.findViewById(R.id.add_input2)).getText().toString());
    }

    /** Not found in time, a camera's setup failure page opens. */
    @Test
    public void cameraNotFoundInTimeFails() throws Exception {
        ReconfigNetworkActivity activity = reconfigure("wrong");
        // Advances main-looper time by 91 simulated seconds, one second per step, and only then
        // reads the started activity.
        for (int i = 0; i < 91; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The next started activity must be the camera failure page; if nothing was started, the
        // chained calls throw a NullPointerException instead of failing the assertion.
        assertEquals(IpcApNetConfigFailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Another kind's failure page: the hub's text, the reset guide, and the wired way. */
    @Test
    public void failurePagesLeadOn() throws Exception {
        DeviceManager.getDevice("B00000003").remote();
        // The device type is set on the shared add-device data before the screen opens, and the
        // failure text checked below is the hub's string.
        AddDeviceDataInstance.getInstance().setDeviceType(AddDeviceType.AXIOM_HUB);
        ReconfigNetworkActivity activity = AddFlow.open(ReconfigNetworkActivity.class, new Intent().putExtra("SerialNo", "B00000003"));
        // Stage 1 followed by showCurrentStep shows the failure page without sending anything; the
        // idle lets its fragment attach before its views are looked up.
        activity.setStage(1);
        activity.showCurrentStep();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.add_ap_config_fail_wifi_axiom_error),
                ((TextView) activity.findViewById(R.id.failed_tips)).getText().toString());
        activity.findViewById(R.id.retry_btn).performClick();
        assertEquals(HowToResetDeviceAcivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each tap starts one activity, and these are read off in order. The retry button leads to
        // the reset guide and the wired tip leads to the wired confirmation. The wired tap also
        // sets the shared net config type to LINE_CONNECT.
        activity.findViewById(R.id.wired_connect_failed_tips).performClick();
        assertEquals(WiredConnectConfirmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NetConfigType.LINE_CONNECT, AddDeviceDataInstance.getInstance().getNetConfigType());

        // commitNow swaps in the AP failure fragment synchronously, so the retry_btn found next
        // belongs to that fragment, and its click opens the device Wi-Fi page rather than the
        // reset guide.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new OblatixApReconfigFailedFragment()).commitNow();
        activity.findViewById(R.id.retry_btn).performClick();
        assertEquals(ApOpenDeviceWiFiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TextView tips = activity.findViewById(R.id.reset_tips);
        // The reset tip's text must be Spanned and hold at least one ClickableSpan; the first span
        // is clicked directly, with the tip as its view.
        ClickableSpan[] links = ((android.text.Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(tips);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().equals(HowToResetDeviceAcivity.class.getName()));
    }
}
