/*
 * Shows and sets a doorbell's microphone or loudspeaker volume. The voice type extra picks which
 * one: 0 means microphone, and every other value uses the loudspeaker titles and icons. onCreate
 * binds the views and reads the serial and type. It then asks the presenter to load the current
 * volume, telling it whether the device reports ISAPI support; showLoadState and showVoiceInfo
 * display the result. onVolumeChanged only redraws the left icon, while applyVolume sends a new
 * value through the presenter. The activity keeps the applied value and the one before it, so
 * onSetFailed can put the bar back.
 */
package com.hikvision.hikconnect.devicesetting.micphone;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.devicemgr.DeviceManager;
import com.hikvision.hikconnect.devicesetting.widget.TrackBarView;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.widget.TitleBar;

import unnamed.Logger;
import unnamed.R;

public class MicphoneVoiceActivity extends BaseActivity implements
        MicphoneVoiceContract.View, TrackBarView.OnSiteClickListener {

    /**
     * Created in onCreate before the first loadVoice call; every later load or write goes through
     * it.
     */
    MicphoneVoiceContract.Presenter presenter;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    @BindView(R.id.loading_fail_layout)
    LinearLayout mLoadingFailLayout;
    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.main_content_layout)
    LinearLayout mMainLayout;
    @BindView(R.id.track_bar)
    TrackBarView mTrackBar;
    @BindView(R.id.left_iv)
    ImageView mLeftIv;
    @BindView(R.id.right_iv)
    ImageView mRightIv;
    @BindView(R.id.hint_tv)
    TextView mHintTv;

    /**
     * Device serial from the intent; every device lookup and presenter call in this class is keyed
     * by it.
     */
    private String mDeviceSerial;
    /**
     * 0 selects the microphone; any other value is shown as the loudspeaker, but the ISAPI write
     * path handles only 0 and 1.
     */
    private int voiceType;
    /**
     * The volume last shown by showVoiceInfo or last passed to applyVolume.
     */
    private int volume;
    /** The volume the device held before the write in progress, put back if that write fails. */
    private int savedVolume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micphone_voice_activity);
        // Must run before the track bar listener is set below, because the annotated view fields
        // stay null until binding.
        ButterKnife.bind(this);
        mTrackBar.setOnGetSiteClickListener(this);
        mDeviceSerial = getIntent().getStringExtra(
                "com.videogo.EXTRA_DEVICE_ID");
        voiceType = getIntent().getIntExtra(
                "com.videogo.EXTRA_BEEL_VOICE_TYPE", 0);
        presenter = new MicphoneVoicePresenter(this);
        // finish() does not return, so the title and icon setup below still runs when the device
        // is missing.
        DeviceInfoExt deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(mDeviceSerial).local();
        if (deviceInfo == null) {
            finish();
        } else {
            // ISAPI
            presenter.loadVoice(mDeviceSerial,
                    deviceInfo.getDeviceSupport().getSupportIsapi() == 1, voiceType);
        }
        mTitleBar.addDefaultBackButton();
        // Gives the initial icons and hint; showVoiceInfo later swaps the left icon to the mute
        // version when the loaded volume is 0.
        if (voiceType == 0) {
            mTitleBar.setTitle(R.string.doorbell_microvoice);
            mLeftIv.setImageResource(R.drawable.microphone_low_icon);
            mRightIv.setImageResource(R.drawable.microphone_high_icon);
            mHintTv.setText(R.string.doorbell_micro_hint);
        } else {
            mTitleBar.setTitle(R.string.doorbell_loudspeakvoice);
            mLeftIv.setImageResource(R.drawable.loudspeaker_low_icon);
            mRightIv.setImageResource(R.drawable.loudspeaker_high_icon);
            mHintTv.setText(R.string.doorbell_loudspeak_hint);
        }
    }

    @Override
    public final void showLoadState(int state) {
        // mMainLoadLayout holds both the spinner and the failure view, so it is hidden only in the
        // loaded state; unknown states change nothing.
        switch (state) {
            case 0: // loading
                mMainLayout.setVisibility(android.view.View.INVISIBLE);
                mMainLoadLayout.setVisibility(android.view.View.VISIBLE);
                mLoadingLayout.setVisibility(android.view.View.VISIBLE);
                mLoadingFailLayout.setVisibility(android.view.View.INVISIBLE);
                break;
            case 1: // loaded
                mMainLayout.setVisibility(android.view.View.VISIBLE);
                mMainLoadLayout.setVisibility(android.view.View.INVISIBLE);
                mLoadingLayout.setVisibility(android.view.View.INVISIBLE);
                mLoadingFailLayout.setVisibility(android.view.View.INVISIBLE);
                break;
            case 2: // load failed
                mMainLayout.setVisibility(android.view.View.INVISIBLE);
                mMainLoadLayout.setVisibility(android.view.View.VISIBLE);
                mLoadingLayout.setVisibility(android.view.View.INVISIBLE);
                mLoadingFailLayout.setVisibility(android.view.View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void showVoiceInfo(GetBeelVoiceResp data) {
        // Type 0 reads the input level (auIn), and any other type reads the output level (auOut);
        // for example, auOut = 0 with type 1 shows the loudspeaker mute icon.
        volume = voiceType == 0 ? data.auIn : data.auOut;
        if (voiceType == 0) {
            mTrackBar.setCurrentSite(data.auIn);
            if (volume == 0) {
                mLeftIv.setImageResource(R.drawable.microphone_mute_icon);
            } else {
                mLeftIv.setImageResource(R.drawable.microphone_low_icon);
            }
            mRightIv.setImageResource(R.drawable.microphone_high_icon);
        } else {
            mTrackBar.setCurrentSite(data.auOut);
            if (volume == 0) {
                mLeftIv.setImageResource(R.drawable.loudspeaker_mute_icon);
            } else {
                mLeftIv.setImageResource(R.drawable.loudspeaker_low_icon);
            }
            mRightIv.setImageResource(R.drawable.loudspeaker_high_icon);
        }
    }

    @Override
    public final void onVolumeChanged(int progress) {
        // This only updates the icon; the device is written in applyVolume.
        // Types other than 0 or 1 leave the left icon as it is.
        if (voiceType == 0 && progress == 0) {
            mLeftIv.setImageResource(R.drawable.microphone_mute_icon);
        } else if (voiceType == 0 && progress != 0) {
            mLeftIv.setImageResource(R.drawable.microphone_low_icon);
        } else if (voiceType == 1 && progress == 0) {
            mLeftIv.setImageResource(R.drawable.loudspeaker_mute_icon);
        } else if (voiceType == 1 && progress != 0) {
            mLeftIv.setImageResource(R.drawable.loudspeaker_low_icon);
        }
    }

    @Override
    public final void onSetFailed() {
        // Puts the track bar and its icon back to the value the device held before the failed
        // write, so the bar matches the stored value.
        volume = savedVolume;
        mTrackBar.setCurrentSite(volume);
        onVolumeChanged(volume);
        showToast(R.string.hc_public_operational_fail);
    }

    @Override
    public final void applyVolume(int volume) {
        // A missing device returns before either volume field changes, so a later onSetFailed
        // restores whatever was saved before.
        DeviceInfoExt deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(mDeviceSerial).local();
        if (deviceInfo == null) {
            return;
        }
        // The old value must be saved before it is overwritten. Example: the bar is at 5 and the
        // user picks 8, so savedVolume becomes 5 and volume becomes 8; a failed write then
        // restores 5.
        savedVolume = this.volume;
        this.volume = volume;
        boolean isISAPI = deviceInfo.getDeviceSupport().getSupportIsapi() == 1;
        // On the ISAPI path an unknown type is only logged and nothing is sent, but volume already
        // holds the new value.
        if (isISAPI) {
            if (voiceType == 0) {
                presenter.setMicrophoneVolume(mDeviceSerial, volume);
            } else if (voiceType == 1) {
                presenter.setLoudspeakerVolume(mDeviceSerial, volume);
            } else {
                Logger.error("MicphoneVoice", "Unknown Type!!!");
            }
        } else {
            // The legacy setVoice call gets 1 for type 0 and 0 for every other type, the reverse
            // of voiceType.
            if (voiceType == 0) {
                presenter.setVoice(mDeviceSerial, 1, volume);// 注意写两个设备的参数值要反着
            } else {
                presenter.setVoice(mDeviceSerial, 0, volume);
            }
        }
    }

    /**
     * Retry from the failure view; it repeats onCreate's load but returns silently if the device
     * has gone.
     */
    @OnClick(R.id.refresh_loading_tv)
    public void onClick() {
        DeviceInfoExt deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(mDeviceSerial).local();
        if (deviceInfo == null) {
            return;
        }
        presenter.loadVoice(mDeviceSerial,
                deviceInfo.getDeviceSupport().getSupportIsapi() == 1, voiceType);
    }
}
