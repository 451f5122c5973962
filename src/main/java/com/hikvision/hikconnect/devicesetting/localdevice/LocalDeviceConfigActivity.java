/*
 * Shows the name and serial of a locally added device, looked up by the long id in the intent. A
 * missing extra becomes -1 and is looked up like any other id. When no device is found, the screen
 * finishes before setting any text. After the texts are set, it returns RESULT_OK to its caller.
 */
package com.hikvision.hikconnect.devicesetting.localdevice;

import android.os.Bundle;
import android.widget.TextView;

import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.LocalDeviceManager;
import unnamed.R;

/** The details of a device added by its address (extra com.videogo.EXTRA_DEVICE_ID, its local id). */
public class LocalDeviceConfigActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_device_detail_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.kDeviceInfo);
        titleBar.addBackButton();
        LocalDevice device = LocalDeviceManager.getInstance().getLocalDevice(getIntent().getLongExtra("com.videogo.EXTRA_DEVICE_ID", -1));
        // Ends the screen instead of showing empty fields. The return stops the rest of onCreate,
        // which reads from the device.
        if (device == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.device_name_tv)).setText(device.getDeviceName());
        ((TextView) findViewById(R.id.device_serial_tv)).setText(device.getDeviceSerial());
        // Set on every successful open, so the caller sees RESULT_OK even when the user only looks
        // and goes back.
        setResult(RESULT_OK);
    }
}
