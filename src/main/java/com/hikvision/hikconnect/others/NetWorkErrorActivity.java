package com.hikvision.hikconnect.others;

import android.os.Bundle;
import android.widget.TextView;

import com.videogo.app.BaseActivity;

import unnamed.R;

/** Tells that the phone has no network, and how to get it back. */
public class NetWorkErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setPadding(32, 32, 32, 32);
        message.setText(R.string.network_error_message);
        setContentView(message);
    }
}
