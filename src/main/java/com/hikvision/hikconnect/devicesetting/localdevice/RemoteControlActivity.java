/*
 * Lists the channel names of a locally added device, found by the long id in the intent, in a
 * plain one-line list titled with the device name. A missing id reads as -1. An unknown device
 * finishes the screen at once. The list rows have no click handling.
 */
package com.hikvision.hikconnect.devicesetting.localdevice;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalDeviceManager;
import unnamed.R;

/** The channels of a device added by its address (extra com.videogo.EXTRA_DEVICE_ID, its local id). */
public class RemoteControlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_channel_list_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.addBackButton();
        LocalDevice device = LocalDeviceManager.getInstance().getLocalDevice(getIntent().getLongExtra("com.videogo.EXTRA_DEVICE_ID", -1));
        if (device == null) {
            finish();
            return;
        }
        // The title is set only after the device is known, since it uses the device's name.
        titleBar.setTitle(device.getDeviceName());
        // Names are copied in the order getCameraList returns them. An empty camera list gives an
        // empty list view.
        List<String> names = new ArrayList<>();
        for (LocalChannel channel : device.getCameraList()) {
            names.add(channel.getName());
        }
        ((ListView) findViewById(R.id.channel_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
