/*
 * Turns the SSID and password extras into a QR code image shown on screen. Confirm sets result
 * code GatherWifiInfoActivity.REQUEST_CODE so the calling page closes as well, while back simply
 * finishes.
 */
package com.hikvision.hikconnect.localmgt.confwifi;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.videogo.localmgt.confwifi.QRutil;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.Logger;
import unnamed.ResourceIds;

/**
 * 生成二维码的界面
 */
public class GenQRCodeActivity extends BaseActivity {
    private ImageView qrCodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.gen_qr_code);
        qrCodeView = (ImageView) findViewById(ResourceIds.id.qr_code);
        TitleBar titleBar = (TitleBar) findViewById(ResourceIds.id.titleBar);
        titleBar.setTitle(ResourceIds.string.wificonf_title);
        titleBar.addLeftButton(ResourceIds.drawable.common_title_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addRightButton(ResourceIds.drawable.common_title_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(GatherWifiInfoActivity.REQUEST_CODE);
                finish();
            }
        });

        Bundle b = getIntent().getExtras();
        // With no extras at all nothing is drawn and the image view keeps what its layout gives
        // it.
        if (b != null) {
            // The payload joins name and password with "&&", e.g. SSID Home and password abc give
            // Home&&abc; QRutil.createQRCode renders that string into the bitmap.
            String s = b.getString(GatherWifiInfoActivity.SSID_KEY) + "&&" + b.getString(GatherWifiInfoActivity.PWD_KEY);
            // Only the SSID is logged; the password stays out of the debug log.
            Logger.debug("qrssid", b.getString(GatherWifiInfoActivity.SSID_KEY));
            Bitmap bitmap = QRutil.createQRCode(s);
            qrCodeView.setImageBitmap(bitmap);
        }
    }
}
