/*
 * Lets the user rename a shared device and its channels, then saves all the names in one remote
 * batch call. The device comes from the local cache by the serial in the intent. The channel names
 * being edited live in the adapter's cameraInfos, which is filled only for multi-channel devices.
 * Saving checks that no name is empty and sends the device name plus a comma-joined list of
 * "channelNo#name" entries. On success it writes the names back to the cached records, posts a
 * refresh event and returns RESULT_OK.
 */
package com.hikvision.hikconnect.devicesetting.share;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.model.camera.CameraInfo;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ResourceIds;

public class ShareDeviceSettingNameActivity extends BaseActivity {

    private static final String TAG = "com.hikvision.hikconnect.devicesetting.share.ShareDeviceSettingNameActivity";
    /**
     * Set in onCreate; a missing device finishes the activity before any use.
     */
    DeviceInfoExt device;
    @BindView(ResourceIds.IdRes.title_bar)
    TitleBar mTitleBar;
    @BindView(ResourceIds.IdRes.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(ResourceIds.IdRes.name_text)
    EditText mNameText;
    @BindView(ResourceIds.IdRes.cameras_tip)
    View mCamerasTip;
    ShareSettingMultiChanelsInfoAdapter adapter = null;
    /**
     * Set in onCreate by addRightButton.
     */
    private Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutRes.share_device_name_page);

        ButterKnife.bind(this);
        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        device = (DeviceInfoExt) DeviceManager.getDevice(deviceSerial).local();
        if (device == null) {
            showToast(ResourceIds.StringRes.device_have_not_added);
            finish();
            // Returning here keeps the rest of onCreate from running with a null device.
            return;
        }

        mNameText.setText(device.getDeviceInfo().getName());

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton = mTitleBar.addRightButton(ResourceIds.DrawableRes.device_save_s, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is disabled in onCreate, so this is normally the name loaded from the
                // device.
                final String s = mNameText.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    showToast(ResourceIds.StringRes.kErrorDeviceNameNull);
                    return;
                }
                final List<String> cameraNames = new ArrayList<>();
                // When cameraInfos is null or empty, no channel names are sent.
                if (adapter.cameraInfos != null && adapter.cameraInfos.size() > 0) {
                    for (CameraInfo cameraInfo : adapter.cameraInfos) {
                        // One empty channel name aborts the whole save, with the same toast as an
                        // empty device name.
                        if (TextUtils.isEmpty(cameraInfo.getCameraName())) {
                            showToast(ResourceIds.StringRes.kErrorDeviceNameNull);
                            return;
                        }
                        // For example, channel 2 named Gate gives "2#Gate".
                        cameraNames.add(cameraInfo.getChannelNo() + "#" + cameraInfo.getCameraName());
                    }
                }

                String deviceSerial = device.getDeviceSerial();
                showWaitDialog();

                // For example, entries "1#Door" and "2#Gate" are sent as "1#Door,2#Gate", and no
                // channels sends an empty string.
                BizFactory.create(IDeviceBiz.class).batchUpdateName(s, deviceSerial, transListToString(cameraNames)).compose(
                    Utils.applySchedulers()).subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onComplete() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        VideoGoNetSDKException veException = (VideoGoNetSDKException) e;
                        int errCode = veException.getErrorCode();
                        // Two specific codes are handed to ActivityUtilsService: 106002 to
                        // initialize and 99997 to closeActivity. Any other code shows a failure
                        // toast with the code.
                        switch (errCode) {
                            case 106002:
                                ARouter.getInstance().navigation(ActivityUtilsService.class).initialize(ShareDeviceSettingNameActivity.this);
                                break;
                            case 99997:
                                ARouter.getInstance().navigation(ActivityUtilsService.class).closeActivity(ShareDeviceSettingNameActivity.this);
                                break;
                            default:
                                showToast(ResourceIds.StringRes.detail_modify_fail, veException.getErrorCode());
                                break;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissWaitDialog();
                        // Saves the new name to the local device record so other screens read it
                        // without fetching again.
                        device.getDeviceInfo().setName(s);
                        device.getDeviceInfo().save();
                        // Each edited camera is matched to the device's stored camera by camera
                        // id, and its name is saved. The inner loop stops at the first match.
                        if (device.getDeviceInfo().getChannelNumber() > 1 && adapter.cameraInfos != null && adapter.cameraInfos.size() > 0) {
                            for (CameraInfo cameraInfo : adapter.cameraInfos) {
                                for (CameraInfoExt cameraInfoExt : device.<CameraInfoExt>getCameraInfoExts()) {
                                    if (cameraInfo.getCameraId().equals(cameraInfoExt.getCameraId())) {
                                        cameraInfoExt.getCameraInfo().setCameraName(cameraInfo.getCameraName());
                                        cameraInfoExt.getCameraInfo().save();
                                        break;
                                    }
                                }
                            }
                        }
                        EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        // Set before leaving so the settings screen's onActivityResult sees
                        // RESULT_OK and reloads the device.
                        setResult(RESULT_OK);
                        onBackPressed();
                    }
                });
            }
        });

        // Built after the save listener, which only reads adapter on click.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareSettingMultiChanelsInfoAdapter(this, device);
        List<CameraInfoExt> list = device.getCameraInfoExts();
        // Uses the same rule as the settings screen: the list shows only for more than one channel
        // with a non-empty camera list.
        if (device.getDeviceInfo().getChannelNumber() > 1 && list.size() > 0) {
            adapter.setCameraList(list);
            mCamerasTip.setVisibility(View.VISIBLE);
        } else {
            mCamerasTip.setVisibility(View.GONE);
        }

        mRecyclerView.setAdapter(adapter);

        mTitleBar.setTitle(ResourceIds.StringRes.kEditDevice);
        saveButton.setBackgroundResource(ResourceIds.DrawableRes.device_save_s);
        // Disables the device name field while the adapter gets mode 1, the mode used here, versus
        // 0 on the settings screen.
        mNameText.setEnabled(false);
        adapter.setEditMode(1);
    }

    /**
     * Joins with commas and no trailing separator; an empty list gives an empty string.
     */
    private String transListToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }
}
