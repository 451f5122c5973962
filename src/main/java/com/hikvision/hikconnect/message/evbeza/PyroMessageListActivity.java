package com.hikvision.hikconnect.message.evbeza;

import android.os.Bundle;

import com.videogo.app.BaseActivity;

import unnamed.R;

/** The alarm panels' messages on a screen of their own, as a panel push's notification opens them. */
public class PyroMessageListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyro_message_list_page);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pyro_message_content, new PyroMessageListFragment()).commitNow();
        }
    }
}
