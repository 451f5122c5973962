/*
 * Collects a Wi-Fi name and password and hands them to GenQRCodeActivity for QR display. onCreate
 * prefills the name from the connected network, or, when Wi-Fi is not connected, clears it and
 * offers to open Wi-Fi settings or leave. The next button starts the QR page for a result; when
 * that page returns result code REQUEST_CODE (200), this page closes too, and each close plays the
 * fade_down exit animation.
 */
package com.hikvision.hikconnect.localmgt.confwifi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.ResourceIds;

/**
 * 获取配置WiFi的用户名密码界面
 */
public class GatherWifiInfoActivity extends BaseActivity {

    EditText pwdEdit;
    EditText ssidEdit;
    private TitleBar titleBar;//标题栏
    /**
     * These keys name the intent extras GenQRCodeActivity reads, so both pages must use the same
     * values.
     */
    public static String SSID_KEY = "ssid_key";
    public static String PWD_KEY = "pwd_key";
    /**
     * Used both as the request code here and as the result code the QR page sets when its confirm
     * button is pressed.
     */
    public static int REQUEST_CODE = 200;
    String ssid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.confwifi);
        ssidEdit = (EditText) findViewById(ResourceIds.id.wifi_ssid);
        pwdEdit = (EditText) findViewById(ResourceIds.id.wifi_pwd);


        titleBar = (TitleBar) findViewById(ResourceIds.id.titleBar);
        titleBar.setTitle(ResourceIds.string.wificonf_title);
        titleBar.addLeftButton(ResourceIds.drawable.common_title_cancel_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addRightButton(ResourceIds.drawable.title_next_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed and an empty one is ignored, so nothing starts; the password
                // is passed untrimmed and may be empty.
                ssid = ssidEdit.getText().toString().trim();
                if (!ssid.equals("")) {
                    Intent intent = new Intent(GatherWifiInfoActivity.this, GenQRCodeActivity.class);
                    intent.putExtra(SSID_KEY, ssid);
                    intent.putExtra(PWD_KEY, pwdEdit.getText().toString());
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });

        if (!isWifiConnected()) {
            ssidEdit.setText("");
            new AlertDialog.Builder(this)
                    .setMessage(ResourceIds.string.wificonf_warn)
                    .setNegativeButton(ResourceIds.string.wificonf_setWifi, new DialogInterface.OnClickListener() {// 跳转到设置界面
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // A failure to open the Wi-Fi settings screen is
                                        // swallowed, and the page stays as it is.
                                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                    )
                    .setPositiveButton(ResourceIds.string.wificonf_back, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }
                    )
                    .show();

        } else {
            if (isWifiConnected()) {
                WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
                // Android reports the SSID wrapped in double quotes when it decodes as text, so
                // every quote is stripped, e.g. "Home" in quotes becomes Home, and the cursor is
                // then placed after its last character.
                String ssid = wm.getConnectionInfo().getSSID();
                this.ssid = ssid != null ? ssid.replaceAll("\"", "") : null;
                if (this.ssid != null) {
                    ssidEdit.setText(this.ssid);
                    ssidEdit.setSelection(this.ssid.length());
                } else {
                    ssidEdit.setText("");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 判断wifi是否连接
     */
    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reads the connected state of the Wi-Fi network type only; a mobile data connection does
        // not count.
        return mWifi.isConnected();
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish so the fade_down animation replaces the default exit
        // transition.
        overridePendingTransition(0, ResourceIds.anim.fade_down);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // GenQRCodeActivity's back button finishes with no result set, giving RESULT_CANCELED (0),
        // so this page stays open for edits; only the confirm button's 200 closes this page as
        // well.
        if (resultCode == REQUEST_CODE) {
            finish();
        }
    }
}
