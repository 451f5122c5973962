/*
 * Shows the settings of a device shared with the user, found by the serial in the intent extra.
 * From this screen the user can leave the share, open the port and naming screens, and toggle push
 * do-not-disturb. onCreate builds the screen from the locally cached DeviceInfoExt and picks which
 * rows are visible from the channel count and the device support flags. The do-not-disturb row is
 * driven by ShareDeviceSettingPresenter through showDisturbLoading, showDisturbRetry and
 * updateDisturbState. When the naming screen returns RESULT_OK, the device is read again from
 * DeviceManager and the channel list is redrawn.
 */
package com.hikvision.hikconnect.devicesetting.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezdatasource.AsyncListener;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import io.reactivex.observers.DefaultObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonDialog;
import unnamed.DeviceBindStatusApi;
import unnamed.DeviceDeleteApi;
import unnamed.DeviceDeletedEvent;
import unnamed.ResourceIds;

/**
 * Implements the presenter's view contract so the presenter can drive the do-not-disturb row.
 * onClick is reached through the generated ButterKnife binding for four layout ids.
 */
public class ShareDeviceSettingActivity extends BaseActivity implements View.OnClickListener, ShareDeviceSettingContract.ShareDeviceSettingView {

    @BindView(ResourceIds.IdRes.title_bar)
    TitleBar mTitleBar;
    @BindView(ResourceIds.IdRes.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(ResourceIds.IdRes.delete_device)
    View mDelete;
    @BindView(ResourceIds.IdRes.cameras_tip)
    View mCamerasTip;
    @BindView(ResourceIds.IdRes.device_name_tv)
    TextView mDeviceNameTv;
    @BindView(ResourceIds.IdRes.portinfo_layout)
    LinearLayout mPortInfoLayout;
    @BindView(ResourceIds.IdRes.portinfo_layout_top_divider)
    View mPortLayoutTopDevider;
    @BindView(ResourceIds.IdRes.push_message_disturb_btn)
    ImageView mPushMessageDisturbBtn;
    @BindView(ResourceIds.IdRes.push_message_disturb_progressbar)
    ProgressBar mPushMessageDisturbProgressBar;
    @BindView(ResourceIds.IdRes.push_message_disturb_retry)
    TextView mPushMessageDisturbRetry;
    @BindView(ResourceIds.IdRes.push_not_disturb_layout)
    ViewGroup mPushNotDisturbLayout;
    @BindView(ResourceIds.IdRes.portinfo_layout_bottom_divider)
    ImageView mPortInfoBottonDivider;
    @BindView(ResourceIds.IdRes.cameras_tip_divider)
    ImageView mCameraTipDivider;
    @BindView(ResourceIds.IdRes.disturb_hint_tv)
    TextView mDisturbHintTv;
    @BindView(ResourceIds.IdRes.alias_arrow_iv)
    ImageView mAliasArrowIv;
    /**
     * Cached device for the intent's serial. It is package-visible and is replaced in
     * onActivityResult by a freshly read copy.
     */
    DeviceInfoExt deviceInfo;

    private ShareSettingMultiChanelsInfoAdapter adapter = null;
    private ShareDeviceSettingPresenter presenter;
    /**
     * Last do-not-disturb state reported by updateDisturbState. 1 shows the on image and any other
     * value shows off, so a click sends 0 when this is 1 and sends 1 otherwise. It stays 0 until
     * the presenter reports.
     */
    private int pushMessageDisturbState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutRes.share_device_info_page);
        // Must follow setContentView so the bound ids exist in the inflated layout; it fills the
        // @BindView fields and wires @OnClick.
        ButterKnife.bind(this);

        // Created before any branch below that calls loadNotDisturbState.
        presenter = new ShareDeviceSettingPresenter(this);

        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        // local() gives the locally stored device, which is null when this serial is not stored.
        deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(deviceSerial).local();
        // finish() does not stop execution, so the rest of onCreate guards on deviceInfo != null.
        if (deviceInfo == null) {
            showToast(ResourceIds.StringRes.device_have_not_added);
            finish();
        }

        mTitleBar.addBackButton(view -> onBackClick(view));

        if (deviceInfo != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ShareSettingMultiChanelsInfoAdapter(this, deviceInfo);
            List<CameraInfoExt> list = deviceInfo.getCameraInfoExts();
            // The channel list and its tip appear only for a multi-channel device with at least
            // one camera. For example, channel number 4 with 4 cameras shows the list, while 1
            // channel or an empty camera list hides the tip and gives the adapter no camera list.
            if (deviceInfo.getDeviceInfo().getChannelNumber() > 1 && list.size() > 0) {
                adapter.setCameraList(list);
                mCamerasTip.setVisibility(View.VISIBLE);
                mCameraTipDivider.setVisibility(View.VISIBLE);
            } else {
                mCamerasTip.setVisibility(View.GONE);
                mCameraTipDivider.setVisibility(View.GONE);
            }
            mRecyclerView.setAdapter(adapter);

            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the device at click time, so confirming deletes that instance even
                    // if deviceInfo is replaced later.
                    final DeviceInfoExt device = deviceInfo;
                    CommonDialog.Builder builder = new CommonDialog.Builder(ShareDeviceSettingActivity.this);
                    builder.message = getString(ResourceIds.StringRes.quite_share_tips);
                    CommonDialog.Builder confirmBuilder = builder
                        .setPositiveButton(ResourceIds.StringRes.kConfirm, (dialog, which) -> deleteDevice(device, dialog, which))
                        .setNegativeButton(ResourceIds.StringRes.kCancel, null);
                    // Cancel, back or a tap outside only closes the dialog; only the positive
                    // button reaches deleteDevice.
                    confirmBuilder.cancelable = true;
                    confirmBuilder.canceledOnTouchOutside = true;
                    confirmBuilder.create().show();
                }
            });

            mTitleBar.setTitle(ResourceIds.StringRes.kDeviceInfo);
            mDelete.setVisibility(View.VISIBLE);
            // Mode 0 here, versus mode 1 on the naming screen.
            adapter.setEditMode(0);
            // The port row and both dividers show only when DDNS support is reported as 1.
            if (deviceInfo.getDeviceSupport().getSupportDdns() == 1) {
                mPortInfoLayout.setVisibility(View.VISIBLE);
                mPortLayoutTopDevider.setVisibility(View.VISIBLE);
                mPortInfoBottonDivider.setVisibility(View.VISIBLE);
            } else {
                mPortInfoLayout.setVisibility(View.GONE);
                mPortLayoutTopDevider.setVisibility(View.GONE);
                mPortInfoBottonDivider.setVisibility(View.GONE);
            }

            // Do-not-disturb is hidden for devices supporting call or doorbell talk and for
            // offline devices. Otherwise it is shown and the current state is requested, and the
            // result comes back through the view callbacks below.
            if (deviceInfo.getDeviceSupport().getSupportCall() == 1
                || deviceInfo.getDeviceSupport().getSupportDoorbellTalk() == 1 || !deviceInfo.isOnline()) {
                mPushNotDisturbLayout.setVisibility(View.GONE);
                mDisturbHintTv.setVisibility(View.GONE);
            } else {
                mPushNotDisturbLayout.setVisibility(View.VISIBLE);
                mDisturbHintTv.setVisibility(View.VISIBLE);
                presenter.loadNotDisturbState(deviceInfo.getDeviceSerial());
            }

            // The arrow matches onClick, which opens the naming screen only when there is more
            // than one channel.
            if (deviceInfo.getDeviceInfo().getChannelNumber() > 1) {
                mAliasArrowIv.setVisibility(View.VISIBLE);
            } else {
                mAliasArrowIv.setVisibility(View.GONE);
            }
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Sends the remote delete for the device's serial on the IO and UI schedulers given by
     * Utils.applySchedulers.
     */
    private void deleteDevice(DeviceInfoExt deviceInfo, DialogInterface dialog, int which) {
        DeviceDeleteApi.delete(deviceInfo.getDeviceSerial()).rxRemote().compose(Utils.applySchedulers())
            .subscribe(new DefaultObserver<Object>() {
                @Override
                public void onComplete() {
                    dismissWaitingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    // Only a VideoGoNetSDKException shows a toast, which includes its error code.
                    // Any other error just closes the waiting dialog.
                    if (e instanceof VideoGoNetSDKException) {
                        VideoGoNetSDKException ve = (VideoGoNetSDKException) e;
                        showToast(ResourceIds.StringRes.alarm_message_del_fail_txt, ve.getErrorCode());
                    }
                    dismissWaitingDialog();
                }

                @Override
                public void onNext(Object o) {
                    dismissWaitingDialog();
                    showToast(ResourceIds.StringRes.detail_del_device_success);
                    finish();
                    // These run after finish(), which only schedules closing. Other screens learn
                    // of the removal through these events.
                    EventBus.getDefault().post(new DeviceDeletedEvent(deviceInfo.getDeviceSerial()));
                    // Carries 2 here, while the naming screen posts this event with no argument.
                    EventBus.getDefault().post(new RefreshChannelListViewEvent(2));
                }
            });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so after a rename the refreshed deviceInfo
        // supplies the new name here.
        mDeviceNameTv.setText(deviceInfo.getDeviceInfo().getName());
    }

    @Override
    @OnClick({ResourceIds.IdRes.portinfo_layout, ResourceIds.IdRes.push_message_disturb_btn, ResourceIds.IdRes.push_message_disturb_retry, ResourceIds.IdRes.alias_layout})
    public void onClick(View view) {
        // For a single-channel device an alias click matches no branch and does nothing. Request
        // code 0 is not checked in onActivityResult.
        if (view.getId() == ResourceIds.IdRes.alias_layout && deviceInfo.getDeviceInfo().getChannelNumber() > 1) {
            Intent intent = new Intent(this, ShareDeviceSettingNameActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivityForResult(intent, 0);

        } else if (view.getId() == ResourceIds.IdRes.portinfo_layout) {
            Intent intent = new Intent(this, ShareDeviceSettingPortActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(intent);
        } else if (view.getId() == ResourceIds.IdRes.push_message_disturb_btn) {
            // toggle the push "do not disturb" state
            int opt = pushMessageDisturbState == 1 ? 0 : 1;
            // Inverts the stored state, for example 1 to 0 and 0 to 1. The waiting dialog is shown
            // through the presenter's view, and the listener is built with the requested value
            // opt.
            String deviceSerial = deviceInfo.getDeviceSerial();
            presenter.view.showWaitingDialog();
            DeviceBindStatusApi.setNotDisturb(deviceSerial, opt)
                .asyncRemote((AsyncListener) presenter.new SetNotDisturbListener(opt));
        } else if (view.getId() == ResourceIds.IdRes.push_message_disturb_retry) {
            // Retry reloads the state the same way onCreate does.
            presenter.loadNotDisturbState(deviceInfo.getDeviceSerial());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK refreshes the list; the naming screen is the only one started for a result
        // here.
        if (resultCode == RESULT_OK) {
            // adapter is null when onCreate found no device.
            if (this.adapter == null || this.deviceInfo == null) {
                return;
            }
            // Rereads the device because the naming screen saved new names into the local records.
            DeviceInfoExt refreshed = (DeviceInfoExt) DeviceManager.getDevice(deviceInfo.getDeviceSerial()).local();
            if (refreshed == null) {
                return;
            }
            this.deviceInfo = refreshed;
            adapter.setCameraList(deviceInfo.getCameraInfoExts());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDisturbLoading() {
        // The three callbacks keep the spinner, the retry text and the toggle button mutually
        // exclusive.
        mPushMessageDisturbBtn.setVisibility(View.GONE);
        mPushMessageDisturbProgressBar.setVisibility(View.VISIBLE);
        mPushMessageDisturbRetry.setVisibility(View.GONE);
    }

    @Override
    public void showDisturbRetry() {
        mPushMessageDisturbBtn.setVisibility(View.GONE);
        mPushMessageDisturbProgressBar.setVisibility(View.GONE);
        mPushMessageDisturbRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateDisturbState(int state) {
        // Stored so the next toggle click knows which value to send.
        pushMessageDisturbState = state;
        mPushMessageDisturbBtn.setVisibility(View.VISIBLE);
        mPushMessageDisturbProgressBar.setVisibility(View.GONE);
        mPushMessageDisturbRetry.setVisibility(View.GONE);
        mPushMessageDisturbBtn.setImageResource((state == 1) ? ResourceIds.DrawableRes.autologin_on
            : ResourceIds.DrawableRes.autologin_off);
    }
}
