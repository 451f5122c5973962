/*
 * Drives several settings screens under Robolectric and checks what each shows and stores: the
 * About page's update offer, the privacy page's loaded address, the traffic counters and their
 * clearing, and the Wi-Fi QR flow across two screens. Each test builds its activity with
 * Robolectric and clicks views directly. Queued main-thread work is run with ShadowLooper, or the
 * test waits with CloudStub.idleUntil where an answer comes back from the session's server.
 * Dialogs are reached through ShadowAlertDialog's record of the latest one shown.
 */
package com.hikvision.hikconnect.localmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.localmgt.about.AboutActivity;
import com.hikvision.hikconnect.localmgt.about.ServiceTermActivity;
import com.hikvision.hikconnect.localmgt.confwifi.GatherWifiInfoActivity;
import com.hikvision.hikconnect.localmgt.confwifi.GenQRCodeActivity;
import com.hikvision.hikconnect.localmgt.flow.FlowActivity;
import com.videogo.pre.CloudStub;
import com.videogo.widget.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import unnamed.AppConfig;
import unnamed.LocalInfo;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class LocalMgtScreensTest {

    /**
     * A new session is made for each test, and its server is the one the About test points the
     * update check at.
     */
    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    /**
     * About asks the update server (the stand-in) for the latest version: declined with "do not
     * offer again" keeps the version ignored; accepted opens its download address.
     */
    @Test
    public void aboutChecksForUpdates() throws Exception {
        // The update check is sent to this session's server under its /api/1.0/ path, so the offer
        // and download address below come from that server.
        AppConfig.updateAddress.set(session.server().getAddress() + "/api/1.0/");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V4.1.0.1", ((TextView) about.findViewById(R.id.version_text)).getText().toString());

        about.findViewById(R.id.version_update_layout).performClick();
        // Passing null accepts the first dialog that appears, since the offer only arrives once
        // the server has answered.
        AlertDialog offer = awaitDialog(null);
        ((CheckBox) shadowOf(offer).getView()).setChecked(true);
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining with the box ticked stores version code 2 as the ignored one.
        assertEquals(Integer.valueOf(2), AppConfig.versionCodeConfig.get());

        about.findViewById(R.id.version_update_layout).performClick();
        // The earlier offer is passed so the wait ends only on a new dialog, not on the one still
        // recorded as latest.
        awaitDialog(offer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.updates.example/camera-connect.apk", download.getDataString());
    }

    /**
     * Polls through CloudStub.idleUntil until the latest dialog is non-null and is not the same
     * object as previous, then returns it.
     */
    private static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
        CloudStub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The privacy statement shows under its title, from the server's page. */
    @Test
    public void serviceTermsShowThePrivacyStatement() {
        // With this flag set to false, the page shows the privacy statement, as the title and URL
        // asserts below expect.
        Intent intent = new Intent().putExtra("com.videogo.EXTRA_FLAG", false);
        Activity page = Robolectric.buildActivity(ServiceTermActivity.class, intent).setup().get();
        assertEquals("Privacy statement", ((TextView) page.findViewById(R.id.register_tv)).getText().toString());
        assertEquals(LocalInfo.getBaseUrl() + "/views/terms/privacy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.provisiont_wv)).getLastLoadedUrl());
    }

    /** The traffic page shows the counters; clear sets them to zero, kept. */
    @Test
    public void trafficShowsAndClears() {
        Calendar now = Calendar.getInstance();
        LocalInfo info = LocalInfo.getInstance();
        // The Calendar fields go in unchanged, so MONTH enters zero-based: a day in March is
        // written as yyyy02dd.
        info.setTrafficDate(String.format("%04d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)));
        info.setDayTraffic(2048000);
        // The L makes the product a long, because 3 × 1048576000 = 3145728000 exceeds the int
        // range. The expected texts fix the page's units at 1024000 bytes per MB (2048000 →
        // 2.00MB) and 1048576000 per GB (→ 3.00GB).
        info.setTotalTraffic(1048576000L * 3);
        FlowActivity flow = Robolectric.buildActivity(FlowActivity.class).setup().get();
        assertEquals(" 2.00MB ", ((TextView) flow.findViewById(R.id.today_flow_value_tv)).getText().toString());
        assertEquals(" 3.00GB ", ((TextView) flow.findViewById(R.id.total_flow_value_tv)).getText().toString());
        flow.findViewById(R.id.clear_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0.00KB", ((TextView) flow.findViewById(R.id.total_flow_value_tv)).getText().toString());
        // The counters are read back after LocalInfo.refresh(), so the zeros must hold across that
        // refresh as well as on screen.
        LocalInfo.refresh();
        assertEquals(0, info.getTotalTraffic());
        assertEquals(0, info.getDayTraffic());
    }

    /** The Wi-Fi name and password go to the QR page, which draws them as a code; confirm closes both. */
    @Test
    public void wifiInfoMakesAQrCode() {
        GatherWifiInfoActivity gather = Robolectric.buildActivity(GatherWifiInfoActivity.class).setup().get();
        ((EditText) gather.findViewById(R.id.wifi_ssid)).setText("home");
        ((EditText) gather.findViewById(R.id.wifi_pwd)).setText("abc12345");
        ((TitleBar) gather.findViewById(R.id.titleBar)).rightLayout.getChildAt(0).performClick();
        // The title-bar button started this intent, which carries the typed SSID to the QR page.
        Intent next = shadowOf(gather).getNextStartedActivity();
        assertEquals(GenQRCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra(GatherWifiInfoActivity.SSID_KEY));

        GenQRCodeActivity qr = Robolectric.buildActivity(GenQRCodeActivity.class, next).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code)).getDrawable()).getBitmap());
        ((TitleBar) qr.findViewById(R.id.titleBar)).rightLayout.getChildAt(0).performClick();
        assertEquals(GatherWifiInfoActivity.REQUEST_CODE, shadowOf(qr).getResultCode());
        // The QR page's result is fed back to the gathering page under the same request code, and
        // the page then finishes.
        shadowOf(gather).receiveResult(next, GatherWifiInfoActivity.REQUEST_CODE, null);
        assertTrue(gather.isFinishing());
    }
}
