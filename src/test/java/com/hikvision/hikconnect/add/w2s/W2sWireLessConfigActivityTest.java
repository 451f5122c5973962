package com.hikvision.hikconnect.add.w2s;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.w2s.wirelessconfig.W2sWireLessConfigActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class W2sWireLessConfigActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** The Wi-Fi sent from the phone is heard by the waiting device, whose hello on the network ends the setup. */
    @Test
    public void deviceHearsTheWifiAndAnswers() throws Exception {
        W2sWireLessConfigActivity activity = AddFlow.open(W2sWireLessConfigActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "C00000009"));
        ((EditText) activity.findViewById(R.id.add_input1)).setText("HomeWiFi");
        ((EditText) activity.findViewById(R.id.add_input2)).setText("wifi1234");
        activity.findViewById(R.id.add_next).performClick();
        CloudStub.idleUntil(activity::isFinishing);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.add_reconfig_done)));
    }
}
