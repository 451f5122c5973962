/*
 * Asks for the device's user name and password and checks them by logging in to the device. A
 * login that works closes the screen with RESULT_OK, which is what NetUpdateActivity waits for
 * before it starts the update. A device with no local record closes the screen at once, and a
 * DeviceUpdateEvent closes it with no result.
 */
package com.hikvision.hikconnect.devicesetting.netupdate;

import android.os.Bundle;
import android.widget.EditText;

import com.mcu.iVMS.ui.control.util.WidgetHelper;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.HcNetCtrlInstance;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceUpdateEvent;
import unnamed.R;

/**
 * The device login that a firmware update over the network needs (extra
 * com.videogo.EXTRA_DEVICE_ID): the device's user name and password, checked by logging in; a
 * login that works is kept and the screen closes with RESULT_OK.
 */
public class NetUpdateLoginActivity extends BaseActivity {

    /**
     * Taken from the local device record, and the login is run against it.
     */
    private DeviceInfoEx deviceInfoEx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_update_login_page);
        DeviceInfoExt device = (DeviceInfoExt) DeviceManager.getDevice(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID")).local();
        if (device == null) {
            finish();
            return;
        }
        deviceInfoEx = device.getDeviceInfoEx();
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.device_login);
        titleBar.addBackButton();
        final EditText userNameEt = (EditText) findViewById(R.id.username_edt);
        final EditText passwordEt = (EditText) findViewById(R.id.password_edt);
        // Only the user name is filled in from the stored record, so the password must be typed
        // each time.
        userNameEt.setText(deviceInfoEx.getUserName());
        findViewById(R.id.login_btn).setOnClickListener(v -> {
            String userName = userNameEt.getText().toString().trim();
            String password = passwordEt.getText().toString().trim();
            // Both fields are trimmed first, so input of spaces alone counts as empty and no login
            // is tried.
            if (userName.isEmpty() || password.isEmpty()) {
                showToast(R.string.hardware_fail_input_null_exception);
                return;
            }
            showWaitingDialog();
            // The callback closes the waiting dialog on either outcome. On failure the screen
            // stays open and the error code picks the message shown.
            HcNetCtrlInstance.INSTANCE.loginDevice(deviceInfoEx, userName, password, (errorCode, success) -> {
                dismissWaitingDialog();
                if (success) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    WidgetHelper.showError(this, errorCode);
                }
            });
        });
        // Registration comes after the early return above, so a screen closed for an unknown
        // device never registers; onDestroy checks for that.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** The device changed (its firmware was updated): there is nothing left to log in for. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent event) {
        // Finishing here sets no result, so the caller does not start an update.
        finish();
    }
}
