/*
 * Looks the group up by id in the favourites manager and closes at once when none matches. The
 * group's name and channel list are shown on the page. Save and Delete go through the manager and
 * then post RefreshChannelListViewEvent so the device list reloads.
 */
package com.hikvision.hikconnect.favorite;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.videogo.app.BaseActivity;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.CameraItem;
import unnamed.CollectionItem;
import unnamed.FavoriteGroupManager;
import unnamed.R;

/**
 * The settings page of a favourites group, opened from the device list with the group's id (extra
 * "favorite_id"): its name and channels; Save renames it (not to an empty name) and Delete removes
 * it, and the device list follows.
 */
public class FavoriteSettingActivity extends BaseActivity {

    private int id;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_setting_page);
        // Without the extra, the id is -1, and the page closes unless a group has that id.
        id = getIntent().getIntExtra("favorite_id", -1);
        CollectionItem group = null;
        // The loop does not stop at a match, so with duplicate ids the last group wins.
        for (CollectionItem item : FavoriteGroupManager.getInstance().getFavoriteList()) {
            if (item.getId() == id) {
                group = item;
            }
        }
        if (group == null) {
            finish();
            return;
        }
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(group.getName());
        titleBar.addBackButton();
        EditText name = findViewById(R.id.favorite_name_et);
        name.setText(group.getName());
        StringBuilder channels = new StringBuilder();
        // One channel name per line, each followed by a newline.
        for (CameraItem camera : group.getAllChannelList()) {
            channels.append(camera.getName()).append('\n');
        }
        ((TextView) findViewById(R.id.favorite_channels_tv)).setText(channels);
        // The name is trimmed first, so spaces alone count as empty and rename refuses them.
        titleBar.addRightTextButton(getString(R.string.save), v -> rename(name.getText().toString().trim()));
        findViewById(R.id.favorite_delete_btn).setOnClickListener(v -> {
            // The event is posted after the delete, so the list reloads without the group.
            FavoriteGroupManager.getInstance().deleteFavorite(id);
            EventBus.getDefault().post(new RefreshChannelListViewEvent());
            finish();
        });
    }

    private void rename(String name) {
        if (name.isEmpty()) {
            showToast(R.string.favorite_name_empty);
            return;
        }
        // The title changes only after the manager has the new name.
        FavoriteGroupManager.getInstance().renameFavorite(id, name);
        titleBar.setTitle(name);
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
    }
}
