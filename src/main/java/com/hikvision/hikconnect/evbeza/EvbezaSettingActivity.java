/*
 * Settings screen for one panel: it shows the device name and serial, lets the user rename the
 * device, opens the history, last-arm and about screens, and deletes the device. The device id
 * extra keys both the DeviceManager record, which supplies the display name, and the
 * PyroClientManager panel info, which decides whether the panel-only entries are shown. All clicks
 * go through onClick, keyed by view id. Renaming returns through onActivityResult with request
 * code 0, and alarm history opens when a PyroHistoryEvent arrives. Deletion removes the panel
 * locally first and calls the server only after that succeeds.
 */
package com.hikvision.hikconnect.evbeza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.arouter.reactnative.EvbezaReactService;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.HomeControlClient;
import unnamed.ListDialogHelper;
import unnamed.PyroClientManager;
import unnamed.PyroHistoryEvent;
import unnamed.EvbezaResourceIds;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/evbeza/setting")
public class EvbezaSettingActivity extends BaseEvbezaActivity {

    @BindView(EvbezaResourceIds.id.device_name)
    TextView mDeviceName;
    @BindView(EvbezaResourceIds.id.device_info_layout)
    LinearLayout mDeviceInfoLayout;
    @BindView(EvbezaResourceIds.id.device_serial_tv)
    TextView mDeviceSerialTv;
    @BindView(EvbezaResourceIds.id.title_bar)
    TitleBar mTitleBar;
    @BindView(EvbezaResourceIds.id.history_layout)
    LinearLayout mHistoryLayout;
    @BindView(EvbezaResourceIds.id.last_arm_layout)
    LinearLayout mLastArmLayout;
    @BindView(EvbezaResourceIds.id.about_layout)
    LinearLayout mAboutLayout;
    @BindView(EvbezaResourceIds.id.delete_device)
    Button mDeleteDevice;

    /**
     * May be null when DeviceManager has no local record; every use then falls back to deviceId
     * for the name.
     */
    DeviceInfoExt deviceInfo;
    String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is fixed to portrait before super.onCreate runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(EvbezaResourceIds.layout.evbeza_setting);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        deviceId = getIntent().getExtras().getString("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(deviceId).local();

        // Example: with no local record, the name row shows the raw device id.
        mDeviceName.setText(deviceInfo != null ?
                deviceInfo.getDeviceInfo().getName() : deviceId);
        mDeviceSerialTv.setText(deviceId);
        // Looked up here only to set visibility; later clicks fetch the info again.
        PyronixInfo info = PyroClientManager.getInstance().getEvbezaInfo(deviceId);

        // Panel-specific entries are only shown once the panel info is available
        if (info == null) {
            mHistoryLayout.setVisibility(View.GONE);
            mLastArmLayout.setVisibility(View.GONE);
            mAboutLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            mLastArmLayout.setVisibility(View.VISIBLE);
            mAboutLayout.setVisibility(View.VISIBLE);
        }

        mTitleBar.setTitle(EvbezaResourceIds.string.setting);
        mTitleBar.addBackButton();
    }

    @OnClick({EvbezaResourceIds.id.device_info_layout, EvbezaResourceIds.id.history_layout, EvbezaResourceIds.id.last_arm_layout
    ,EvbezaResourceIds.id.about_layout,EvbezaResourceIds.id.delete_device})
    public void onClick(View view) {

        // Opens the rename screen with request code 0, which onActivityResult checks for.
        if (view.getId() == EvbezaResourceIds.id.device_info_layout) {
            Intent intent = new Intent(this, ModifyEvbezaName.class);
            // The serial comes from the local record when present, otherwise from the id itself.
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo != null ? deviceInfo.getDeviceSerial() : deviceId);
            intent.putExtra("com.videogo.EXTRA_NAME", deviceInfo != null ? deviceInfo.getDeviceInfo().getName() : deviceId);
            startActivityForResult(intent, 0);

        } else if (view.getId() == EvbezaResourceIds.id.history_layout) {
            // This branch only calls pause on the manager; the history screen is opened from the
            // PyroHistoryEvent handler.
            PyroClientManager.getInstance().pause(deviceId);
        } else if (view.getId() == EvbezaResourceIds.id.last_arm_layout) {
            // Panel info is read again at click time; if it is gone, the settings screen closes
            // instead of opening the last-arm view.
            PyronixInfo info = PyroClientManager.getInstance().getEvbezaInfo(deviceId);
            if (info == null) {
                finish();
                return;
            }
            ARouter.getInstance().navigation(EvbezaReactService.class).gotoAlarmLastSet(this, info.getPyroAreaBeanList(), info);
        } else if (view.getId() == EvbezaResourceIds.id.about_layout) {
            Intent intent = new Intent(this, EvbezaAboutActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID",deviceId);
            startActivity(intent);
        } else if (view.getId() == EvbezaResourceIds.id.delete_device) {
            // The list dialog holds a single delete item, so position 0 is the only choice that
            // does anything.
            ListDialogHelper.show(this, new String[]{getString(EvbezaResourceIds.string.device_info_del)}, new ListDialogHelper.ItemClickListener() {
                @Override
                public void onItemSelected(int position) {
                    if (position == 0) {
                        new AlertDialog.Builder(EvbezaSettingActivity.this)
                                .setMessage(EvbezaSettingActivity.this.getString(EvbezaResourceIds.string.detail_del_device_btn_tip))
                                .setNegativeButton(EvbezaResourceIds.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                                    // Cancel only closes the confirmation dialog.
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int n) {

                                    }
                                })
                                .setPositiveButton(EvbezaResourceIds.string.hc_public_certain, new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int n) {
                                        // Confirming first deletes the panel through
                                        // HomeControlClient; a false return ends here with a
                                        // failure toast, and the server delete is not attempted.
                                        HomeControlClient homeControlClient = new HomeControlClient(EvbezaSettingActivity.this);
                                        String name = deviceInfo != null ? deviceInfo.getDeviceInfo().getName() : deviceId;
                                        if (!homeControlClient.deletePanel(deviceId, name)) {
                                            showToast(EvbezaResourceIds.string.hc_public_operational_fail);
                                        } else {
                                            showWaitingDialog();
                                            // The server delete runs through applySchedulers, and
                                            // the observer callbacks dismiss the waiting dialog
                                            // shown just before.
                                            BizFactory.create(IPyronixBiz.class).deleteEvbezaDevice(name, deviceId)
                                                    .compose(Utils.applySchedulers()).subscribe(new DefaultObserver() {

                                                        // Success handling is done in onNext, not here.
                                                        @Override
                                                        public final void onComplete() {
                                                        }
                                                        @Override
                                                        public final void onError(Throwable throwable) {
                                                            dismissWaitingDialog();
                                                            showToast(EvbezaResourceIds.string.hc_public_operational_fail);
                                                        }
                                                        @Override
                                                        public final void onNext(Object o) {
                                                            dismissWaitingDialog();
                                                            showToast(EvbezaResourceIds.string.detail_del_device_success);
                                                            // Posted on the default EventBus before finishing,
                                                            // so other subscribers learn of the deletion.
                                                            EventBus.getDefault().post(new RefreshChannelListViewEvent(2));
                                                            ARouter.getInstance().navigation(ActivityUtilsService.class).setScreenOn(EvbezaSettingActivity.this, true);
                                                            finish();
                                                        }
                                                    });
                                        }
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroHistoryEvent event) {
        dismissWaitingDialog();
        if (event.success) {
            List<PyroHistoryInfo> oldlist = event.historyInfos;
            // A null or empty list is replaced by a new empty list, so the history screen never
            // receives null.
            if (oldlist == null || oldlist.size() == 0) {
                ARouter.getInstance().navigation(EvbezaReactService.class).gotoAlarmHistory(this, new ArrayList<PyroHistoryInfo>());
            } else {
                ARouter.getInstance().navigation(EvbezaReactService.class).gotoAlarmHistory(this, oldlist);
            }
        } else {
            dismissWaitingDialog();
            showToast(EvbezaResourceIds.string.load_fail);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 from the rename screen is handled; the result code is not checked,
        // so any non-null data updates the name.
        if(requestCode == 0 && data != null){
            String name = data.getStringExtra("com.videogo.EXTRA_NAME");
            // The local record is updated in memory when present, so a later rename or delete uses
            // the new name.
            if (deviceInfo != null) {
                deviceInfo.getDeviceInfo().setName(name);
            }
            mDeviceName.setText(name);
        }
    }
}
