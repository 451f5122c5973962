/*
 * Shows a device's domain name, username and password in three fields that stay read-only until
 * the title-bar edit button makes them editable. onCreate looks up the device by the id in the
 * launching intent and closes the screen if no local record exists. Otherwise it binds the views,
 * fills the fields from DeviceInfoEx and starts in view mode. editMode and deviceInfo are
 * package-visible because ShareDeviceSettingPortActivity$2 and $3 read and update them while
 * saving.
 */
package com.hikvision.hikconnect.devicesetting.share;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.devicemgr.DeviceManager;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.widget.TitleBar;

import unnamed.R;

/**
 * 分享设置域名和端口
 */
public class ShareDeviceSettingPortActivity extends BaseActivity {

    private static final String TAG = ShareDeviceSettingPortActivity.class.getName();

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.domain_name_edt)
    EditText mDomainNameEdt;

    @BindView(R.id.username_edt)
    EditText mUsernameEdt;

    @BindView(R.id.password_edt)
    EditText mPasswordEdt;

    /**
     * 修改设备信息(编辑态)
     */
    private Button editButton;

    /**
     * 0 means view mode and 1 means edit mode; the click handler treats any non-zero value as edit
     * mode.
     */
    int editMode = 0;

    DeviceInfoEx deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_device_port_page);
        // Binding has to run before any of the @BindView fields are used below.
        ButterKnife.bind(this);
        DeviceInfoExt deviceInfoExt =
                (DeviceInfoExt) DeviceManager.getDevice(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID")).local();
        // A missing local record ends the screen before deviceInfo and the buttons are set up, so
        // the code below never runs with a null deviceInfo.
        if (deviceInfoExt == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        } else {
            deviceInfo = deviceInfoExt.getDeviceInfoEx();
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // editButton must be assigned before setEditMode is called, because that method changes
        // its background.
        editButton = mTitleBar
                .addRightButton(R.drawable.device_edit_s, new ShareDeviceSettingPortActivity$2(this));

        mDomainNameEdt.setText(deviceInfo.getDeviceDomain());
        mUsernameEdt.setText(deviceInfo.getUserName());
        mPasswordEdt.setText(deviceInfo.getPassword());
        // Starting in mode 0 disables all three fields and sets the view-mode title and icon.
        setEditMode(0);

    }

    /**
     * Changes the title, button icon and enabled state of all three fields together; any value
     * other than 0 takes the edit branch.
     */
    final void setEditMode(int editMode) {
        this.editMode = editMode;
        if (editMode == 0) {
            editButton.setBackgroundResource(R.drawable.device_edit_s);
            mTitleBar.setTitle(R.string.device_portinfo);
            mDomainNameEdt.setEnabled(false);
            mUsernameEdt.setEnabled(false);
            mPasswordEdt.setEnabled(false);
        } else {
            mTitleBar.setTitle(R.string.kEditDevice);
            editButton.setBackgroundResource(R.drawable.device_save_s);
            mDomainNameEdt.setEnabled(true);
            mUsernameEdt.setEnabled(true);
            mPasswordEdt.setEnabled(true);
        }
    }

}
