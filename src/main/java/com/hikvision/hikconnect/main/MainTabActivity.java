package com.hikvision.hikconnect.main;

import android.os.Bundle;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;

/** The app's main screen, holding the tab pages. */
public class MainTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
    }
}
