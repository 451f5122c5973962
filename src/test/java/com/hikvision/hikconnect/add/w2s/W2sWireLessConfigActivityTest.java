/*
 * Exercises the W2S wireless configuration screen: the Wi-Fi name and password go into add_input1
 * and add_input2, and add_next starts the sending. With the right password the test waits for the
 * screen to finish and checks the reconfiguration-done toast. With a wrong one, reached through
 * the type list and a scanned label, it lets simulated time pass and expects the search timeout
 * status instead.
 */
package com.hikvision.hikconnect.add.w2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.choose.DeviceSubTypeChooseActivity;
import com.hikvision.hikconnect.add.qrcode.activity.QrCodeCaptureActivity;
import com.hikvision.hikconnect.add.w2s.wirelessconfig.W2sWireLessConfigActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class W2sWireLessConfigActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** The Wi-Fi sent from the phone is heard by the waiting device, whose hello on the network ends the setup. */
    @Test
    public void deviceHearsTheWifiAndAnswers() throws Exception {
        // The device id C00000009 is passed directly as an extra, skipping the type choice and
        // scan that the second test goes through.
        W2sWireLessConfigActivity activity = AddFlow.open(W2sWireLessConfigActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "C00000009"));
        ((EditText) activity.findViewById(R.id.add_input1)).setText("HomeWiFi");
        ((EditText) activity.findViewById(R.id.add_input2)).setText("wifi1234");
        // The test's only check is that the screen finishes and the done toast has been shown.
        activity.findViewById(R.id.add_next).performClick();
        CloudStub.idleUntil(activity::isFinishing);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.add_reconfig_done)));
    }

    /** The bridge chosen by its kind is known by its label; given a wrong Wi-Fi password, it is not found in time. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bridgeOfTheLabelIsNotFoundWithAWrongPassword() throws Exception {
        // The type list is opened with the W2S type's string resource id as its "type" extra.
        DeviceSubTypeChooseActivity types = AddFlow.open(DeviceSubTypeChooseActivity.class, new Intent().putExtra("type", R.string.add_type_w2s));
        ListView list = types.findViewById(R.id.add_list);
        // Builds the first row's view from the adapter and clicks that view, which leads on to the
        // scan screen.
        list.getAdapter().getView(0, null, list).performClick();
        // The scanned text has three newline-separated lines: serial, verification code and model,
        // the same serial and code pair used elsewhere for C00000009.
        QrCodeCaptureActivity scan = AddFlow.scan(QrCodeCaptureActivity.class, AddFlow.nextInApp(), "C00000009\nMNOPQR\nDS-2CV2041G2-IDW");
        // The configuration screen is opened with the intent that AddFlow.next takes from the scan
        // screen, so it gets whatever extras the scan put there.
        W2sWireLessConfigActivity activity = AddFlow.open(W2sWireLessConfigActivity.class, AddFlow.next(scan));
        ((EditText) activity.findViewById(R.id.add_input1)).setText("HomeWiFi");
        ((EditText) activity.findViewById(R.id.add_input2)).setText("wrong");
        activity.findViewById(R.id.add_next).performClick();
        // Runs 91 steps of one simulated second each, with no early exit, before the status is
        // read; the screen's timeout has to fall inside them.
        for (int i = 0; i < 91; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(activity.getString(R.string.add_search_timeout), ((TextView) activity.findViewById(R.id.add_status)).getText().toString());
    }
}
