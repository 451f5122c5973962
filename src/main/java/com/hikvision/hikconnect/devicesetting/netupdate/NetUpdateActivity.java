package com.hikvision.hikconnect.devicesetting.netupdate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.api.DeviceUpdateApi;
import com.videogo.pre.http.bean.device.update.DeviceUpdatePackageResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceUpdateEvent;
import unnamed.R;

/**
 * Updates a device's firmware over the network: shows the device's version and the newest one
 * the cloud has for its model, and on the user's word has the device, through the cloud, take
 * that package, once the device's login is known (NetUpdateLoginActivity). Extras: com.videogo.EXTRA_DEVICE_ID (the serial), com.videogo.EXTRA_DEVICE_TYPE,
 * com.videogoEXTRA_SHOW_UPGRADE_VERSION (false leaves the newer version out).
 */
public class NetUpdateActivity extends BaseActivity {

    /** The command id of an ISAPI request carried by the cloud. */
    private static final int ISAPI_CMD_ID = 0x4d01;
    /** The request of the device login that the update needs. */
    private static final int REQUEST_LOGIN = 1;
    /** The update type of a device that took new firmware. */
    static final int UPDATE_TYPE_FIRMWARE = 99;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String deviceSerial;
    private DeviceUpdatePackageResp updatePackage;
    private TextView versionTv;
    private TextView newVersionTv;
    private Button updateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_update_page);
        deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.net_update_title);
        titleBar.addBackButton();
        versionTv = (TextView) findViewById(R.id.version_tv);
        newVersionTv = (TextView) findViewById(R.id.new_version_tv);
        if (!getIntent().getBooleanExtra("com.videogoEXTRA_SHOW_UPGRADE_VERSION", true)) {
            newVersionTv.setVisibility(View.GONE);
        }
        updateBtn = (Button) findViewById(R.id.update_btn);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoExt device = DeviceManager.getDevice(deviceSerial).local();
                if (device != null && ((com.videogo.pre.model.device.DeviceInfoExt) device).getDeviceInfoEx().getHasLoginNameAndPassword()) {
                    update();
                } else {
                    startActivityForResult(new Intent(NetUpdateActivity.this, NetUpdateLoginActivity.class)
                            .putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial), REQUEST_LOGIN);
                }
            }
        });
        EventBus.getDefault().register(this);
        load();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            update();
        }
    }

    /** The device changed: its version and the package it may take are read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent event) {
        load();
    }

    /** Reads the device from the cloud, then the newest package for its model. */
    private void load() {
        updateBtn.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                DeviceInfoExt device = null;
                DeviceUpdatePackageResp resp = null;
                try {
                    device = DeviceManager.getDevice(deviceSerial).remote();
                    resp = RetrofitFactory.getPrimaryRetrofit().create(DeviceUpdateApi.class)
                            .getDeviceUpdatePackage(device.getDeviceInfo().getDeviceType(), deviceSerial).execute();
                } catch (Exception e) {
                    handler.post(() -> showToast(R.string.net_update_check_fail));
                }
                DeviceInfoExt loaded = device;
                DeviceUpdatePackageResp found = resp;
                handler.post(() -> showVersions(loaded, found));
            }
        }.start();
    }

    private void showVersions(DeviceInfoExt device, DeviceUpdatePackageResp resp) {
        if (isFinishing() || device == null) {
            return;
        }
        updatePackage = resp != null && resp.version != null ? resp : null;
        versionTv.setText(getString(R.string.net_update_current_version, device.getDeviceInfo().getVersion()));
        newVersionTv.setText(updatePackage != null ? getString(R.string.net_update_new_version, updatePackage.version)
                : resp != null ? getString(R.string.net_update_latest) : "");
        updateBtn.setEnabled(updatePackage != null && device.isOnline());
    }

    /** Has the device take the package, then tells the app that the device changed. */
    private void update() {
        final DeviceUpdatePackageResp pkg = updatePackage;
        if (pkg == null) {
            return;
        }
        showWaitingDialog();
        new Thread() {
            @Override
            public void run() {
                boolean done;
                try {
                    String answer = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class)
                            .isapi(deviceSerial, ISAPI_CMD_ID, "PUT /ISAPI/System/updateFirmware\r\n<FirmwareUpdate><version>"
                                    + pkg.version + "</version><url>" + pkg.url + "</url></FirmwareUpdate>").execute().data;
                    done = answer != null && answer.contains("<statusCode>1</statusCode>");
                } catch (Exception e) {
                    done = false;
                }
                final boolean updated = done;
                handler.post(() -> {
                    dismissWaitingDialog();
                    showToast(updated ? R.string.net_update_success : R.string.net_update_fail);
                    if (updated) {
                        EventBus.getDefault().post(new DeviceUpdateEvent(UPDATE_TYPE_FIRMWARE));
                    }
                });
            }
        }.start();
    }
}
