package com.hikvision.hikconnect.alarmhost.axiom.view;

import android.os.Bundle;

import com.videogo.app.BaseActivity;

import unnamed.AxiomHubDataManager;

/**
 * Base of the alarm hub's screens: each is a view its presenter can toast and wait on. The hub
 * they show is the one AxiomHubDataManager holds; a screen opened on its own names it by serial
 * (com.videogo.EXTRA_DEVICE_ID).
 */
public class BaseAxiomActivity extends BaseActivity implements BaseAxiomContract.BaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String serial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        if (serial != null) {
            AxiomHubDataManager.getInstance().setDeviceSerial(serial);
        }
        super.onCreate(savedInstanceState);
    }
}
