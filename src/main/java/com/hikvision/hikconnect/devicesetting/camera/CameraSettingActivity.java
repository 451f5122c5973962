/*
 * Shows one camera channel's settings screen. It reads the device ID and channel number from the
 * launching Intent, looks up the device and channel in the local device cache, and titles the
 * screen with the camera name. Only for W2S-model devices, it shows the battery percentage with a
 * tap-through to the battery manager, and fetches signal strength asynchronously, switching
 * between loading, value and retry views. The battery row and the retry row both reach onClick,
 * which either opens the battery screen or reruns the fetch.
 */
package com.hikvision.hikconnect.devicesetting.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.devicesetting.battery.BatteryManagerActivity;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.category.DeviceModel;
import com.videogo.widget.TitleBar;

import unnamed.R;
import unnamed.SignalManager;

public class CameraSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate; they are null before binding and again after the
     * binding's unbind.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.battery_status)
    TextView mBatteryStatus;
    @BindView(R.id.battery_manager_layout)
    LinearLayout mBatteryManagerLayout;
    @BindView(R.id.signal_intensity)
    TextView mSignalIntensity;
    /**
     * Despite the video_mode ids, this view and the next hold the loading and retry states of the
     * signal fetch.
     */
    @BindView(R.id.video_mode_loading)
    ProgressBar mSignaLoading;
    @BindView(R.id.video_mode_fail_layout)
    LinearLayout mSignaFailLayout;

    /**
     * Both are read from the local device cache in onCreate; deviceId and channelNo are later
     * passed to SignalManager and to the battery screen.
     */
    private DeviceInfoExt deviceInfo;
    private CameraInfoExt cameraInfo;
    private String deviceId;
    private int channelNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation 1 is portrait; it is requested before super.onCreate so the screen starts in
        // portrait.
        setRequestedOrientation(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_activity);
        // Must run before any m* view field below is touched, or those fields are still null.
        ButterKnife.bind(this);

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // Falls back to channel 1 when the launcher sent no channel extra.
        channelNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1);
        deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(deviceId).local();
        cameraInfo = (CameraInfoExt) deviceInfo.getCameraInfoExt(channelNo);
        mTitleBar.addBackButton();
        mTitleBar.setTitle(cameraInfo.getCameraInfo().getCameraName());
        // The battery row's click listener is attached only here, so onClick can only see
        // battery_manager_layout for W2S devices.
        if (deviceInfo.getDeviceModel() == DeviceModel.W2S) {
            mBatteryManagerLayout.setVisibility(View.VISIBLE);
            // With a power status of 80 this shows the remain_power text followed by "80%".
            String powerStatus = getResources().getString(R.string.remain_power) + cameraInfo.getCameraInfo().getDeviceChannelInfo().getPowerStatus() + "%";
            mBatteryStatus.setText(powerStatus);
            mBatteryManagerLayout.setOnClickListener(this);
        }
        loadSignalIntensity();
    }

    /**
     * Puts the signal area into its loading state, then asks SignalManager for the value; the
     * listener switches to either the value view or the retry row, so exactly one of the three is
     * visible. Non-W2S models skip all of it.
     */
    private void loadSignalIntensity() {
        if (deviceInfo.getDeviceModel() == DeviceModel.W2S) {
            mSignaFailLayout.setVisibility(View.GONE);
            mSignaLoading.setVisibility(View.VISIBLE);
            mSignalIntensity.setVisibility(View.GONE);
            // 设置无线信号强度
            SignalManager.getSignalIntensity(deviceId, channelNo)
                    .asyncRemote(new AsyncListener() {
                        @Override
                        public void onResult(Object result, From from) {
                            // The result is cast to Integer; 63 is shown as "63%", and a null
                            // result would show "null%".
                            Integer signalIntensity = (Integer) result;
                            mSignaFailLayout.setVisibility(View.GONE);
                            mSignaLoading.setVisibility(View.GONE);
                            mSignalIntensity.setVisibility(View.VISIBLE);
                            mSignalIntensity.setText(signalIntensity + "%");
                        }

                        @Override
                        public void onError(Throwable error) {
                            mSignaFailLayout.setVisibility(View.VISIBLE);
                            mSignaLoading.setVisibility(View.GONE);
                            mSignalIntensity.setVisibility(View.GONE);
                            // The retry row gets its listener only after a failure; tapping it
                            // reruns this method, which hides the row again before the new
                            // request.
                            mSignaFailLayout.setOnClickListener(CameraSettingActivity.this);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id because the activity itself is the shared click listener.
        if (v.getId() == R.id.video_mode_fail_layout) {
            loadSignalIntensity();
        } else if (v.getId() == R.id.battery_manager_layout) {
            // Forwards the same two extra keys this screen was started with, so the battery screen
            // opens on the same device and channel.
            Intent intent = new Intent(this, BatteryManagerActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
            intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", channelNo);
            startActivity(intent);
        }
    }

}
