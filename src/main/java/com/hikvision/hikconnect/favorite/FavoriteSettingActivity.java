package com.hikvision.hikconnect.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.CameraItem;
import unnamed.CollectionItem;
import unnamed.FavoriteGroupManager;
import unnamed.R;

/** The settings page of a favourites group, opened from the device list with the group's id (extra "favorite_id"): its name and channels. */
public class FavoriteSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.favorite_setting);
        int id = getIntent().getIntExtra("favorite_id", -1);
        StringBuilder channels = new StringBuilder();
        for (CollectionItem group : FavoriteGroupManager.getInstance().getFavoriteList()) {
            if (group.getId() == id) {
                setTitle(group.getName());
                for (CameraItem camera : group.getAllChannelList()) {
                    channels.append(camera.getName()).append('\n');
                }
            }
        }
        TextView channelList = new TextView(this);
        channelList.setText(channels);
        setContentView(channelList);
    }
}
