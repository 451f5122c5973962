/*
 * Shows a read-only summary of one panel: its type, its firmware version and its limits on areas,
 * inputs and outputs. onCreate reads the device id from the intent and fetches the cached
 * PyronixInfo for it from the PyroClientManager singleton. It then fills the views bound by
 * ButterKnife from that object's PyroDeviceInfo. Nothing is refreshed after creation.
 */
package com.hikvision.hikconnect.evbeza;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.videogo.pyronix.bean.PyroDeviceInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import unnamed.PyroClientManager;

public class EvbezaAboutActivity extends BaseEvbezaActivity {
    @BindView(EvbezaResourceIds.id.device_type_tv)
    TextView deviceTypeTv;
    @BindView(EvbezaResourceIds.id.device_version_tv)
    TextView deviceVersionTv;
    @BindView(EvbezaResourceIds.id.system_more_tv)
    TextView systemMoreTv;
    @BindView(EvbezaResourceIds.id.defend_more_tv)
    TextView defendMoreTv;
    @BindView(EvbezaResourceIds.id.output_more_tv)
    TextView outputMoreTv;
    @BindView(EvbezaResourceIds.id.title_bar)
    TitleBar mTitleBar;

    String deviceId;
    PyroDeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EvbezaResourceIds.layout.evbeza_about);
        // Binding must follow setContentView, since the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        PyronixInfo info = PyroClientManager.getInstance().getEvbezaInfo(deviceId);
        // With no cached info for this device there is nothing to show, so the screen closes.
        if (info == null) {
            finish();
            return;
        }
        deviceInfo = info.getPyroDeviceInfo();
        String maxNum = getResources().getString(EvbezaResourceIds.string.evbeza_limit_max);
        deviceTypeTv.setText(deviceInfo.getDeviceType());
        // The version is the two parts joined by a dot, so a high part of 2 and a low part of 5
        // read as 2.5.
        deviceVersionTv.setText(deviceInfo.getVersionHi() + "." + deviceInfo.getVersionLo());
        // Each limit is the evbeza_limit_max text followed directly by the count, with no
        // separator added.
        systemMoreTv.setText(maxNum + deviceInfo.getAreas());
        defendMoreTv.setText(maxNum + deviceInfo.getInputs());
        outputMoreTv.setText(maxNum + deviceInfo.getOutputs());
        mTitleBar.addBackButton();
        mTitleBar.setTitle(EvbezaResourceIds.string.localmgt_about_txt);
    }
}
