/*
 * Shows a camera's remaining charge, read once from the camera record that local() returns, as
 * both a battery gauge and a percentage text.
 */
package com.hikvision.hikconnect.devicesetting.battery;

import android.os.Bundle;
import android.widget.TextView;

import com.oblatix.devicemgr.DeviceManager;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.widget.BatteryView;
import com.videogo.widget.TitleBar;

import unnamed.R;

/**
 * The battery of a wireless camera (extras com.videogo.EXTRA_DEVICE_ID and
 * com.videogo.EXTRA_CHANNEL_NO): its charge as its base station reports it.
 */
public class BatteryManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_manager_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.battery_manager);
        titleBar.addBackButton();
        // Channel 1 is used when no channel extra is given; when local() returns no camera, the
        // page closes at once.
        CameraInfoExt camera = (CameraInfoExt) DeviceManager.getCamera(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"),
                getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1)).local();
        if (camera == null) {
            finish();
            return;
        }
        // The same value feeds both the gauge and the text; for example, 73 gives the remain_power
        // string followed by 73%.
        int power = camera.getCameraInfo().getDeviceChannelInfo().getPowerStatus();
        ((BatteryView) findViewById(R.id.battery_view)).setPrecent(power);
        ((TextView) findViewById(R.id.battery_status)).setText(getString(R.string.remain_power) + power + "%");
    }
}
