package com.hikvision.hikconnect.add.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.add.AddFlow;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.R;

/** The device password-reset scanner and its result pages. */
@RunWith(RobolectricTestRunner.class)
public class ScanReportActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** A cloud reset code opens the page of the code to enter on the device, which the cloud gives. */
    @Test
    public void cloudResetCodeShowsTheCodeToEnter() throws Exception {
        ScanReportActivity scanner = AddFlow.scan(ScanReportActivity.class, null, "GolbOA:1:C00000001");
        Intent next = AddFlow.next(scanner);
        assertEquals(ResetDevPwdSmsCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(scanner.isFinishing());

        ResetDevPwdSmsCodeActivity page = AddFlow.open(ResetDevPwdSmsCodeActivity.class, next);
        TextView code = page.findViewById(R.id.codeTv);
        CloudStub.idleUntil(() -> code.getVisibility() == View.VISIBLE);
        assertTrue(code.getText().toString().matches("\\d{6}"));
    }

    /** The reset page of a device the cloud does not know shows the error panel. */
    @Test
    public void unknownDevicesResetCodeShowsTheError() throws Exception {
        ResetDevPwdSmsCodeActivity page = AddFlow.open(ResetDevPwdSmsCodeActivity.class,
                new Intent().putExtra("content", "GolbOA:1:X99999999"));
        CloudStub.idleUntil(() -> page.findViewById(R.id.wifi_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.codeLl).getVisibility());
    }

    /** A device's own reset code resets its password through the cloud; other codes open the error page. */
    @Test
    public void devicesResetCodeResetsAndOthersAreRefused() throws Exception {
        ScanReportActivity scanner = AddFlow.scan(ScanReportActivity.class, null, "GolbOA:1:C00000001@7F3A");
        CloudStub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertEquals(scanner.getString(R.string.reset_success_hint),
                org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        ScanReportActivity other = AddFlow.scan(ScanReportActivity.class, null, "GolbOA:2:C00000001@7F3A");
        assertEquals(ResetDevPwdErrorCodeActivity.class.getName(), AddFlow.next(other).getComponent().getClassName());
    }
}
