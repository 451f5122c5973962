package com.hikvision.hikconnect.devicesetting.storage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.R;

/**
 * The cloud storage of a device (extra com.videogo.EXTRA_DEVICE_ID): where its recordings to the
 * cloud are managed; it hands back the kind of cloud service (com.videogo.EXTRA_CLOUD_TYPE, 1).
 */
public class CloudManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_manage_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.cloud_storage);
        titleBar.addBackButton();
        ((TextView) findViewById(R.id.cloud_note)).setText(getString(R.string.cloud_intro_1));
        setResult(RESULT_OK, new Intent().putExtra("com.videogo.EXTRA_CLOUD_TYPE", 1));
    }
}
