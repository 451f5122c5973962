package com.hikvision.hikconnect.add.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hikvision.hikconnect.add.AddFlow;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ScanProfileInfoActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** A user's share code is taken and the scanner closes; a device label there is refused. */
    @Test
    public void takesShareCodesOnly() throws Exception {
        ScanProfileInfoActivity label = AddFlow.scan(ScanProfileInfoActivity.class, null, "C00000008\nGHIJKL");
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(label.getString(R.string.serial_number_is_illegal), ShadowToast.getTextOfLatestToast());
        assertFalse(label.isFinishing());

        ScanProfileInfoActivity share = AddFlow.scan(ScanProfileInfoActivity.class, null, "{\"u\":\"temp-42\"}");
        CloudStub.idleUntil(share::isFinishing);
        assertTrue(share.isFinishing());
    }
}
