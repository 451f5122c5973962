package com.hikvision.hikconnect.favorite;

import android.app.Activity;
import android.os.Bundle;

import unnamed.R;

/** The settings page of a favourites group, opened from the device list with the group's id (extra "favorite_id"). */
public class FavoriteSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.favorite_setting);
    }
}
