/*
 * Shows the settings screen for one alarm host: it reads the current device serial and cached
 * device record, shows the host name, and either marks the host offline or asks the presenter to
 * load the voice prompt state. The presenter answers through the view methods here (setViewState,
 * showVoiceState, showLoadError, onDeviceDeleted), so only those callbacks switch between the
 * loading, content and failure layouts. Taps on the voice button, device info row and retry text
 * all go through onClick. The extra title bar entry opens a delete flow that ends with the
 * presenter deleting the device and this screen finishing.
 */
package com.hikvision.hikconnect.alarmhost.scp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.AlarmHostService;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.LocalInfo;
import unnamed.OptionDialog;
import unnamed.R3;

/**
 * 报警主机设置
 */
public class AlarmHostSettingActivity extends BaseActivity implements AlarmHostSettingActivityContract.AlarmHostSettingView {
    @BindView(R3.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R3.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R3.id.device_image)
    ImageView mDeviceImage;
    @BindView(R3.id.alarmhost_name)
    TextView mAlarmhostName;
    @BindView(R3.id.voice_prompt_layout)
    GroupLayout mVoicePromptLayout;
    @BindView(R3.id.voice_prompt_btn)
    Button mVoicePromptBtn;
    @BindView(R3.id.loading_fail)
    LinearLayout mLoadingFailLayout;
    @BindView(R3.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R3.id.main_content_layout)
    LinearLayout mMainContentLayout;
    @BindView(R3.id.not_online_layout)
    TextView mNotOnlineLayout;
    /**
     * Created in onCreate before initView runs, because initView may already call loadVoiceState
     * on it.
     */
    AlarmHostSettingActivityContract.Presenter presenter = null;

    /**
     * 设备序列号
     */
    String deviceSerial;

    /**
     * 语音状态返回信息
     */
    private GetVoiceStateResp voiceState;

    /**
     * 缓存的当前设备信息对象
     */
    private DeviceInfoExt deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R3.layout.alarmhost_setting);
        // Binding must happen before initView, which reads the bound views, and the presenter is
        // built next so that initView can call it.
        ButterKnife.bind(this);
        presenter = new AlarmHostSettingActivityPresenter(this);
        initView();
    }

    /**
     * Sets up the title bar, the delete entry and the first screen content from the cached device
     * record. When the record is missing or the host is offline, the offline text is shown, the
     * voice group is hidden and no voice state is requested, so voiceState stays unset. The name
     * is filled in only when a record exists.
     */
    private void initView() {
        mTitleBar.setTitle(R3.string.setting);
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Builds the right-hand title bar entry in code with 16dp text, a colour selector and 15dp
        // of right padding converted to pixels, then inserts it at index 0.
        TextView mDeleteBtn = new TextView(this);
        mDeleteBtn.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,       //此处相当于布局文件中的Android:layout_width
                ViewGroup.LayoutParams.WRAP_CONTENT));     //此处相当于布局文件中的Android:layout_height
        mDeleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        mDeleteBtn.setTextColor(getResources().getColorStateList(R3.color.next_step_selector));
        mDeleteBtn.setText(R3.string.tab_more);
        mDeleteBtn.setPadding(0, 0, Utils.dip2px(this, 15.0f), 0);
        mTitleBar.addRightView(mDeleteBtn, 0);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting takes two steps. The option list has a single entry, so index 0 is the
                // delete choice, and an alert then asks again. Only its positive button reaches
                // presenter.deleteDevice; the negative button just lets the dialog close.
                final AlarmHostSettingActivity activity = AlarmHostSettingActivity.this;
                OptionDialog.show(activity, new String[]{activity.getString(R3.string.device_info_del)},
                        new OptionDialog.Callback() {
                            @Override
                            public void onSelect(int which) {
                                if (which == 0) {
                                    new AlertDialog.Builder(activity).setMessage(R3.string.detail_del_device_btn_tip)
                                            .setNegativeButton(R3.string.hc_public_cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    })
                                            .setPositiveButton(R3.string.hc_public_certain, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    presenter.deleteDevice(deviceSerial);
                                                }
                                            }
                                            ).create().show();
                                }
                            }
                        });
            }
        });
        // The serial is read once here and kept in deviceSerial for the delete, detail and toggle
        // calls, while loadVoiceState and the retry tap read currentDeviceId again.
        deviceSerial = LocalInfo.getInstance().currentDeviceId;
        deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(deviceSerial).local();
        if (deviceInfo == null || !deviceInfo.isOnline()) {
            mNotOnlineLayout.setVisibility(View.VISIBLE);
            mVoicePromptLayout.setVisibility(View.GONE);
        } else {
            presenter.loadVoiceState(LocalInfo.getInstance().currentDeviceId);
        }
        if (deviceInfo != null) {
            mAlarmhostName.setText(deviceInfo.getDeviceInfo().getName());
        }
    }

    /**
     * Maps the presenter's state codes to layouts: 0 shows loading, 1 shows the main content and 2
     * shows the failure view. In states 0 and 2 the main load container is visible and the content
     * is hidden; state 1 reverses both. Any other value changes nothing.
     */
    @Override
    public final void setViewState(int state) {
        switch (state) {
            case 0:
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mMainContentLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mMainContentLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.GONE);
                break;
            case 2:
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                mMainContentLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * One handler serves three views wired by the binding class. The device info row opens the
     * alarm detail screen through the ARouter service, the voice button asks for the opposite
     * sound status, and the retry text reloads the voice state.
     */
    @OnClick({R3.id.device_info_layout, R3.id.voice_prompt_btn, R3.id.refresh_loading_tv})
    public void onClick(View view) {
        if (view.getId() == R3.id.device_info_layout) {
            ARouter.getInstance().navigation(AlarmHostService.class)
                    .startAlarmDetail(this, deviceSerial);
        } else if (view.getId() == R3.id.voice_prompt_btn) {
            // A status of 0 sends 1 and any other value sends 0, so 1 becomes 0 and 2 also becomes
            // 0. The button image is not flipped here; it changes only after the presenter reloads
            // and calls showVoiceState.
            int soundStatus = voiceState.soundStatus == 0 ? 1 : 0;
            presenter.setVoiceState(deviceSerial, soundStatus);
        } else if (view.getId() == R3.id.refresh_loading_tv) {
            presenter.loadVoiceState(LocalInfo.getInstance().currentDeviceId);
        }
    }

    /**
     * For request code 1001 with RESULT_OK, the new name is taken from the string extra and shown.
     * A null or empty extra leaves the old name in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                String jsonResult = data.getStringExtra("com.videogo.EXTRA_NAME");
                if (!TextUtils.isEmpty(jsonResult)) {
                    mAlarmhostName.setText(jsonResult);
                }
            }
        }
    }

    /**
     * Keeps the response for the next toggle tap. A soundEnable of 0 hides the button; otherwise
     * the background shows off for a soundStatus of 0 and on for any other value.
     */
    @Override
    public final void showVoiceState(GetVoiceStateResp resp) {
        this.voiceState = resp;
        if (this.voiceState.soundEnable == 0) {
            //此特性不支持，隐藏语音设置
            mVoicePromptBtn.setVisibility(View.GONE);
        } else {
            mVoicePromptBtn.setBackgroundResource(voiceState.soundStatus == 0 ? R3.drawable.autologin_off : R3.drawable.autologin_on);
        }
    }

    @Override
    public final void onDeviceDeleted() {
        finish();
    }

    /**
     * When loadVoiceState fails, the screen switches to state 2, where the retry text can start
     * the load again.
     */
    @Override
    public final void showLoadError() {
        setViewState(2);
    }

}
