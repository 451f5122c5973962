/*
 * Shows and edits the settings of one alarm-hub zone. onCreate reads the zone id, signal level and
 * bypass flag from the intent, creates the presenter and asks it to load the zone config and
 * status. The presenter reports back through the contract methods, mainly showZoneConfig, which
 * sets each row's visibility from the loaded config and the zone capability info. Every edit,
 * whether from a tap in onClick or from a child screen's result in onActivityResult, follows the
 * same pattern: copy presenter.zoneConfigInfo, change one field, set presenter.operateType to a
 * code for that change, and pass the copy to saveZoneConfig. The picker dialogs are built on first
 * use and then reused.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.hikvision.hikconnect.alarmhost.axiom.constant.SignalLevel;
import com.hikvision.hikconnect.alarmhost.axiom.constant.ZoneProperty;
import com.hikvision.hikconnect.alarmhost.widget.ActionSheetDialog;
import com.videogo.arouter.AlarmHostService;
import com.videogo.pre.http.bean.isapi.CheckTimeListItem;
import com.videogo.pre.http.bean.isapi.RelatedChanListResp;
import com.videogo.pre.http.bean.isapi.RelatedChanResp;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneConfigResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.constant.ChimeTypeEnum;
import com.videogo.pre.http.bean.isapi.constant.DetectorType;
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType;
import com.videogo.pre.http.bean.isapi.constant.RelatorType;
import com.videogo.pre.http.bean.isapi.constant.TimeoutTypeEnum;
import com.videogo.pre.http.bean.isapi.constant.ZoneType;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdvanceConfigApi;
import unnamed.AxiomCapabilityManager;
import unnamed.AxiomHubDataManager;
import unnamed.OptionsWheelPicker;
import unnamed.R3;

/**
 * Serves as its own click listener for every settings row and as the view side of the presenter
 * contract, so the presenter drives all UI changes through the methods below.
 */
public class DefendZoneSettingActivity extends BaseAxiomActivity implements View.OnClickListener, DefendZoneSettingContract.View {

    @BindView(R3.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R3.id.sl_content)
    ScrollView mSlcontent;
    @BindView(R3.id.delete_btn)
    TextView mTvDelete;

    @BindView(R3.id.device_info_layout)
    LinearLayout mLyDevice;
    @BindView(R3.id.tv_defend)
    TextView mTvDefend;
    @BindView(R3.id.iv_device_arrow)
    ImageView mIvDeviceArrow;

    @BindView(R3.id.ly_serial)
    GroupLayout mLySerial;
    @BindView(R3.id.tv_serial)
    TextView mTvSerial;

    @BindView(R3.id.ly_detector)
    LinearLayout mLyDetectorType;
    @BindView(R3.id.tv_detector_type)
    TextView mTvDetectorType;

    @BindView(R3.id.ly_defend_type_layout)
    LinearLayout mLyDefendType;
    @BindView(R3.id.tv_defend_type)
    TextView mTvDefendType;
    @BindView(R3.id.ly_delay_time)
    LinearLayout mLyDelayTime;
    @BindView(R3.id.tv_delay_time)
    TextView mTvDelayTime;

    @BindView(R3.id.ly_connect_ipc)
    LinearLayout mLyConnect;
    @BindView(R3.id.gl_connect)
    GroupLayout mGlConnect;
    @BindView(R3.id.tv_ipc)
    TextView mTvIpc;

    @BindView(R3.id.ly_door_content)
    LinearLayout mLyDoorContent;
    @BindView(R3.id.gl_home)
    GroupLayout mGlHome;
    @BindView(R3.id.tv_home_on_tip)
    TextView mTvHomeTip;
    @BindView(R3.id.gl_door_bell)
    GroupLayout mGlDoorbell;
    @BindView(R3.id.tv_doorbell_tip)
    TextView mTvDoorbellTip;
    @BindView(R3.id.gl_defend_silent)
    GroupLayout mGlSilent;
    @BindView(R3.id.tv_silent_tip)
    TextView mTvSilentTip;

    @BindView(R3.id.iv_signal)
    ImageView mIvSignal;
    @BindView(R3.id.ly_signal)
    LinearLayout mLySignal;
    @BindView(R3.id.tv_connect_status)
    TextView mTvConnectStatus;
    @BindView(R3.id.iv_home_bypass)
    ImageView mIvBypass;
    @BindView(R3.id.iv_door_bell)
    ImageView mIvDoorbell;
    @BindView(R3.id.iv_defend_silent)
    ImageView mIvSilent;
    @BindView(R3.id.iv_home_content)
    LinearLayout mLyHoneContent;
    @BindView(R3.id.iv_sound_content)
    LinearLayout mLySilentContent;

    // 是否获取失败后重新获取
    private boolean reloadOnRetry = AxiomHubDataManager.getInstance().isSupportADC;
    @BindView(R3.id.load_fail_tv)
    TextView mTvLoadFail;
    @BindView(R3.id.defend_tab_rly)
    RelativeLayout mRlyLoad;

    // 设备序列号
    private String deviceSerial;

    /**
     * Created in onCreate and never replaced. It holds the loaded config (zoneConfigInfo), the
     * capability info (zoneCapInfo) and the pending values of each save, which are read and
     * written directly by this class.
     */
    DefendZoneSettingPresenter presenter;
    /**
     * Stays -1 when the launching intent carries no signal extra. Any negative value hides the
     * signal row for a wireless zone in showZoneConfig.
     */
    private int signalLevel;
    @BindView(R3.id.ly_chime_type)
    LinearLayout mLyChimeType;
    @BindView(R3.id.tv_chime_type)
    TextView mTvChimeType;
    @BindView(R3.id.ly_over_time_type_layout)
    LinearLayout mLyAlarmType;
    @BindView(R3.id.tv_alarm_type)
    TextView mTvAlarmType;
    @BindView(R3.id.ly_zone_inhibited)
    LinearLayout mLyZoneBypass;
    @BindView(R3.id.iv_bypass)
    ImageView mIvZoneBypass;
    @BindView(R3.id.ly_offline_time)
    LinearLayout mLyOfflineTime;
    @BindView(R3.id.tv_offline_time)
    TextView mTvOfflineTime;
    @BindView(R3.id.expandZoneGl)
    GroupLayout mDoubleZoneGl;
    @BindView(R3.id.expandZoneSwitchLl)
    LinearLayout mDoubleZoneSwitchLl;
    @BindView(R3.id.relatedZoneNoLl)
    LinearLayout mRelatedZoneNoLl;
    @BindView(R3.id.relatedZoneNoTitleTv)
    TextView mRelatedZoneNoTitleTv;
    @BindView(R3.id.relatedZoneNoTv)
    TextView mRelatedZoneNoTv;
    @BindView(R3.id.doubleZoneSwitchIv)
    ImageView mDoubleZoneSwitchIv;
    /**
     * This dialog and timeoutTypeDialog are created once from the capability info on the first
     * tap. Later taps reuse them, so a capability change after that point does not rebuild their
     * items.
     */
    private ActionSheetDialog chimeTypeDialog;
    private ActionSheetDialog timeoutTypeDialog;
    /**
     * Created in showZoneConfig only when a CheckTimeList entry matches the zone's detector type.
     * showOfflinePicker depends on that having happened.
     */
    private OptionsWheelPicker<String> checkTimePicker;
    /**
     * Filled in the same order as the timeout sheet items are added, so the index the sheet
     * reports selects the matching enum. It is filled only while the dialog is first being built.
     */
    private List<TimeoutTypeEnum> timeoutTypes = new ArrayList<>();
    /**
     * Parallel to the chime sheet items, just as timeoutTypes is for the timeout sheet. Only
     * options with a known enum are added to both, which keeps the indices aligned.
     */
    private List<ChimeTypeEnum> chimeTypes = new ArrayList<>();
    /**
     * Built on the first delete request and reused for every later one.
     */
    private AlertDialog deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R3.layout.activity_defend_zone_setting);
        // Must come after setContentView so the @BindView fields resolve. Every listener
        // registration below relies on those fields being non-null.
        ButterKnife.bind(this);
        // Defaults to zone 0 if the extra is absent. The presenter uses this id for every load,
        // save and bypass call.
        int zoneId = getIntent().getIntExtra("com.videogoEXTRA_ZONE_ID", 0);
        signalLevel = getIntent().getIntExtra("com.videogoEXTRA_SIGNAL", -1);
        // Taken from the shared hub data singleton rather than from the intent. It decides whether
        // the detector serial row is supported and matches the hub in the related-camera result.
        deviceSerial = AxiomHubDataManager.getInstance().deviceSerial;
        boolean byPass = getIntent().getBooleanExtra("com.videogoEXTRA_BY_PASS", false);
        // The activity is passed both as the context and as the contract view. onClick later casts
        // presenter.context back to Activity to start child screens.
        presenter = new DefendZoneSettingPresenter(DefendZoneSettingActivity.this, this, zoneId, byPass);

        mTitleBar.setTitle(R3.string.setting);
        mTitleBar.addBackButton();


        mLyDevice.setOnClickListener(this);
        mLyDefendType.setOnClickListener(this);
        mLyConnect.setOnClickListener(this);
        mIvBypass.setOnClickListener(this);
        mIvDoorbell.setOnClickListener(this);
        mIvSilent.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mIvZoneBypass.setOnClickListener(this);
        // The load-failure text acts as a retry button.
        mTvLoadFail.setOnClickListener(view -> retryLoad(view));
        mLyAlarmType.setOnClickListener(this);
        mLyChimeType.setOnClickListener(this);
        mLyOfflineTime.setOnClickListener(this);
        mDoubleZoneSwitchIv.setOnClickListener(this);
        // Both requests run at start-up; the results arrive later through the contract callbacks.
        presenter.loadZoneConfig();
        presenter.loadZoneStatus();
    }


    /**
     * The config is always reloaded on retry. The status is reloaded only when reloadOnRetry is
     * set, and that flag is fixed from the singleton's isSupportADC when the activity is
     * constructed.
     */
    private void retryLoad(View view) {
        presenter.loadZoneConfig();
        if (reloadOnRetry) {
            presenter.loadZoneStatus();
        }
    }

    /**
     * Maps one loaded config (loadedZoneInfo) and its capability info (zoneLink, which may be
     * null) onto every row. The capability usually decides whether a row exists at all, and the
     * config decides the value or the toggle state it shows.
     */
    @Override
    public final void showZoneConfig(ZoneConfigResp loadedZoneInfo, ZoneCapInfo zoneLink) {
        // Swaps the loading panel for the scrollable content.
        mRlyLoad.setVisibility(View.GONE);
        mSlcontent.setVisibility(View.VISIBLE);
        mTvDefend.setText(TextUtils.isEmpty(loadedZoneInfo.zoneName) ? getString(R3.string.host_defend_area) : loadedZoneInfo.zoneName);
        // The arrow appears only when the capability supplies a name range. That is the same
        // condition onClick checks before opening the rename screen.
        mIvDeviceArrow.setVisibility(zoneLink != null && zoneLink.zoneName != null ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(loadedZoneInfo.detectorSeq)) {
            mTvSerial.setText(loadedZoneInfo.detectorSeq);
        }
        // An empty detector type shows the "not linked" text instead of a type name.
        mTvDetectorType.setText(!TextUtils.isEmpty(loadedZoneInfo.detectorType) ?
                DetectorType.getDetectorType(loadedZoneInfo.detectorType).getResId() : R3.string.not_link);
        // For wired zones the detector type row becomes tappable, opening the detector picker with
        // request 1034, while the serial row and the delete button are hidden. Other zones get the
        // reverse: delete is shown, the row is inert, and the serial row depends on hub
        // capability.
        if (TextUtils.equals(loadedZoneInfo.zoneAttrib, ExtDeviceLinkType.wired.name())) {
            mLyDetectorType.setOnClickListener(this);
            mTvDetectorType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R3.drawable.alarm_item_arrow_right, 0);
            mLySerial.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.GONE);
        } else {
            mTvDelete.setVisibility(View.VISIBLE);
            mLyDetectorType.setOnClickListener(null);
            mTvDetectorType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mLySerial.setVisibility(
                    AxiomCapabilityManager.getInstance().isSupportDetectorSeq(deviceSerial) ? View.VISIBLE : View.GONE);
        }
        if (!TextUtils.isEmpty(loadedZoneInfo.zoneType)) {
            mTvDefendType.setText(ZoneType.getZoneType(loadedZoneInfo.zoneType).getResId());
        }
        // The related-camera group is shown only when the capability lists RelatedChan. The camera
        // name below is filled in whether or not the group is visible.
        mGlConnect.setVisibility(zoneLink != null && zoneLink.RelatedChan != null ? View.VISIBLE : View.GONE);
        // Only the first related channel is used. Its camera is found by matching the channel
        // number among the cameras for that serial. If nothing matches, mTvIpc keeps whatever text
        // it already had.
        if (loadedZoneInfo.RelatedChanList != null && loadedZoneInfo.RelatedChanList.size() > 0) {
            RelatedChanResp chan = loadedZoneInfo.RelatedChanList.get(0).RelatedChan;
            List<CameraInfoExt> cameraInfoIgnoreSignal = DeviceManager.getCameraInfoIgnoreSignal(chan.cameraSeq);
            CameraInfoExt camera = null;
            for (CameraInfoExt cameraInfoExt : cameraInfoIgnoreSignal) {
                if (cameraInfoExt.getChannelNo() == chan.relatedChan) {
                    camera = cameraInfoExt;
                    break;
                }
            }
            if (camera != null) {
                mTvIpc.setText(camera.getCameraInfo().getCameraName());
            }
        }
        // Each of the three toggles (stay-away, chime, silent) has its group shown when the
        // capability string is non-empty. A null Boolean in the config is drawn as off.
        if (zoneLink != null && !TextUtils.isEmpty(zoneLink.stayAwayEnabled)) {
            mGlHome.setVisibility(View.VISIBLE);
            mTvHomeTip.setVisibility(View.VISIBLE);
            mIvBypass.setImageResource(loadedZoneInfo.stayAwayEnabled != null && loadedZoneInfo.stayAwayEnabled ? R3.drawable.autologin_on : R3.drawable.autologin_off);
        } else {
            mGlHome.setVisibility(View.GONE);
            mTvHomeTip.setVisibility(View.GONE);
        }
        if (zoneLink != null && !TextUtils.isEmpty(zoneLink.chimeEnabled)) {
            mGlDoorbell.setVisibility(View.VISIBLE);
            mTvDoorbellTip.setVisibility(View.VISIBLE);
            mIvDoorbell.setImageResource(loadedZoneInfo.chimeEnabled != null && loadedZoneInfo.chimeEnabled ? R3.drawable.autologin_on : R3.drawable.autologin_off);
        } else {
            mGlDoorbell.setVisibility(View.GONE);
            mTvDoorbellTip.setVisibility(View.GONE);
        }
        if (zoneLink != null && !TextUtils.isEmpty(zoneLink.silentEnabled)) {
            mGlSilent.setVisibility(View.VISIBLE);
            mTvSilentTip.setVisibility(View.VISIBLE);
            mIvSilent.setImageResource(loadedZoneInfo.silentEnabled != null && loadedZoneInfo.silentEnabled ? R3.drawable.autologin_on : R3.drawable.autologin_off);
        } else {
            mGlSilent.setVisibility(View.GONE);
            mTvSilentTip.setVisibility(View.GONE);
        }

        // A second, finer visibility check per toggle's content follows.
        // ZoneProperty.supportProperty decides it from the capability and the zone type. Without
        // capability info, all of that content and the chime type row are hidden.
        if (zoneLink == null) {
            showHomeContent(false);
            showDoorbellContent(false);
            showSilentContent(false);
            hideChimeType();
        } else {
            showHomeContent(ZoneProperty.supportProperty(zoneLink, loadedZoneInfo.zoneType, ZoneProperty.awayBypass));
            boolean supportChime = ZoneProperty.supportProperty(zoneLink, loadedZoneInfo.zoneType, ZoneProperty.chime);
            showDoorbellContent(supportChime);
            // showDoorbellContent(true) has just made the chime type row visible. It stays visible
            // only if chime is enabled and the capability offers chime warning types; otherwise
            // hideChimeType hides it again. The order of these calls matters.
            if (supportChime && loadedZoneInfo.chimeEnabled != null
                    && loadedZoneInfo.chimeEnabled && zoneLink.chimeWarningType != null) {
                showChimeType(loadedZoneInfo.chimeWarningType);
            } else {
                hideChimeType();
            }
            showSilentContent(ZoneProperty.supportProperty(zoneLink, loadedZoneInfo.zoneType, ZoneProperty.silent));
        }
        // Signal row cases: wired zones show a text label and no icon; wireless zones with a
        // negative signalLevel hide the whole row; all other cases show the icon chosen by
        // SignalLevel from the level.
        if (TextUtils.equals(loadedZoneInfo.zoneAttrib, ExtDeviceLinkType.wired.name())) {
            mLySignal.setVisibility(View.VISIBLE);
            mIvSignal.setVisibility(View.GONE);
            mTvConnectStatus.setText(R3.string.wired_connection);
            mTvConnectStatus.setVisibility(View.VISIBLE);
        } else if (signalLevel < 0) {
            mLySignal.setVisibility(View.GONE);
        } else {
            mLySignal.setVisibility(View.VISIBLE);
            mIvSignal.setVisibility(View.VISIBLE);
            mTvConnectStatus.setVisibility(View.GONE);
            mIvSignal.setImageResource(SignalLevel.Companion.fromSignalStrength(signalLevel).getResId());
        }

        // The timeout alarm type row is shown only for zones of the TIMEOUT type when the
        // capability has timeout options.
        if (zoneLink != null && zoneLink.timeoutType != null
                && TextUtils.equals(loadedZoneInfo.zoneType, ZoneType.TIMEOUT.getValue())) {
            showAlarmType(loadedZoneInfo.timeoutType);
        }
        // For each CheckTimeList entry that matches the zone's detector type, a new picker
        // replaces the previous one, so the last matching entry wins. The offline time row is made
        // visible only in this branch.
        if (zoneLink != null && zoneLink.CheckTimeList != null) {
            for (CheckTimeListItem item : zoneLink.CheckTimeList) {
                if (!TextUtils.equals(item.detectorType, loadedZoneInfo.detectorType)) {
                    continue;
                }
                int start = item.min;
                int end = item.max;
                Integer checkTime = loadedZoneInfo.checkTime;
                checkTimePicker = new OptionsWheelPicker<>(this);
                List<String> list = new ArrayList<>();
                // One label per whole hour from min to max inclusive. For min 1 and max 3 the
                // options are "1h", "2h" and "3h".
                for (int i = start; i <= end; i++) {
                    list.add(i + "h");
                }
                checkTimePicker.setOptions(list);
                checkTimePicker.setCyclic(false);
                // Turns the stored hours into a wheel index. With min 1 and checkTime 2 the index
                // is 1. A null checkTime selects the first option.
                int index = checkTime == null ? 0 : checkTime - start;
                checkTimePicker.setSelectOption(index);
                checkTimePicker.listener = new OptionsWheelPicker.OnOptionSelectedListener() {
                    @Override
                    public final void onCancel() {
                    }

                    @Override
                    public final void onOptionSelected(int option1, int option2, int option3) {
                        // Reverses the index mapping: with min 1, index 2 gives 3 hours. The value
                        // is saved as operateType 11.
                        int selectedTime = option1 + start;
                        presenter.operateType = 11;
                        presenter.checkTime = selectedTime;
                        ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
                        info.Zone.checkTime = selectedTime;
                        presenter.saveZoneConfig(info);
                    }
                };
                mLyOfflineTime.setVisibility(View.VISIBLE);
                if (checkTime != null) {
                    mTvOfflineTime.setText(checkTime + "h");
                }
            }
        }
        // If this zone's id is in SupportedDoubleZoneNos, the double zone switch is shown. When
        // the switch is on, the extended zone number is shown as well.
        if (zoneLink != null && zoneLink.SupportedDoubleZoneNos != null
                && zoneLink.SupportedDoubleZoneNos.contains(loadedZoneInfo.id)) {
            mDoubleZoneGl.setVisibility(View.VISIBLE);
            if (loadedZoneInfo.doubleZoneCfgEnable != null && loadedZoneInfo.doubleZoneCfgEnable) {
                mDoubleZoneSwitchIv.setImageResource(R3.drawable.autologin_on);
                mRelatedZoneNoLl.setVisibility(View.VISIBLE);
                mRelatedZoneNoTitleTv.setText(R3.string.expand_zone);
                if (loadedZoneInfo.extendZoneNo != null) {
                    // Zone numbers are stored zero-based and shown one-based, so an extendZoneNo
                    // of 0 displays as "1".
                    mRelatedZoneNoTv.setText(String.valueOf(loadedZoneInfo.extendZoneNo + 1));
                }
            } else {
                mDoubleZoneSwitchIv.setImageResource(R3.drawable.autologin_off);
                mRelatedZoneNoLl.setVisibility(View.GONE);
            }
        } else {
            // When double zone is not supported, a related zone number is still shown read-only
            // with the switch hidden. It uses the same +1 display offset.
            if (loadedZoneInfo.relatedZoneNo != null) {
                mDoubleZoneGl.setVisibility(View.VISIBLE);
                mDoubleZoneSwitchLl.setVisibility(View.GONE);
                mRelatedZoneNoLl.setVisibility(View.VISIBLE);
                mRelatedZoneNoTitleTv.setText(R3.string.relate_zone);
                mRelatedZoneNoTv.setText(String.valueOf(loadedZoneInfo.relatedZoneNo + 1));
            } else {
                mDoubleZoneGl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the content and shows the loading panel. Its failure text, which retries on tap, is
     * made visible as well.
     */
    @Override
    public final void showLoading() {
        mRlyLoad.setVisibility(View.VISIBLE);
        mSlcontent.setVisibility(View.GONE);
        mTvLoadFail.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showDeleteConfirm() {
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(this)
                    .setMessage(R3.string.detail_del_defend_btn_tip)
                    .setNegativeButton(R3.string.hc_public_cancel, null)
                    .setPositiveButton(R3.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Deleting is expressed as a config save that sets relateDetector to
                            // false, tagged with operateType 9. Cancel has no listener, so it only
                            // closes the dialog.
                            ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
                            info.Zone.relateDetector = Boolean.FALSE;
                            presenter.operateType = 9;
                            presenter.saveZoneConfig(info);
                        }
                    })
                    .create();
        }
        deleteDialog.show();

    }

    @Override
    public final void showZoneType(String zoneType) {
        mTvDefendType.setText(zoneType);
    }

    @Override
    public final void showRelatedChan(String cameraName) {
        mTvIpc.setText(cameraName);
    }

    @Override
    public final void setZoneName(String zoneName) {
        mTvDefend.setText(zoneName);
    }

    @Override
    public final void setBypassChecked(boolean isBypassChecked) {
        mIvBypass.setImageResource(isBypassChecked ? R3.drawable.autologin_on : R3.drawable.autologin_off);
    }

    @Override
    public final void setDoorbellChecked(boolean isDoorbellChecked) {
        mIvDoorbell.setImageResource(isDoorbellChecked ? R3.drawable.autologin_on : R3.drawable.autologin_off);

    }

    @Override
    public final void setSilentChecked(boolean isSilentChecked) {
        mIvSilent.setImageResource(isSilentChecked ? R3.drawable.autologin_on : R3.drawable.autologin_off);

    }

    /**
     * RESULT_OK is set before success is checked, so the caller receives OK whenever this runs.
     * The screen closes only on success.
     */
    @Override
    public final void onDeleteResult(boolean success) {
        setResult(RESULT_OK);
        if (success) {
            showToast(R3.string.delete_success);
            finish();
        }
    }

    /**
     * Shows the zone bypass row with its state. The tap handler in onClick uses presenter.byPass
     * to choose between cancelling and setting the bypass.
     */
    @Override
    public final void showZoneBypass(boolean bypassed) {
        mLyZoneBypass.setVisibility(View.VISIBLE);
        mIvZoneBypass.setImageResource(bypassed ? R3.drawable.autologin_on : R3.drawable.autologin_off);
    }

    @Override
    public final void hideZoneBypass() {
        mLyZoneBypass.setVisibility(View.GONE);
    }

    @Override
    public final void showHomeContent(boolean show) {
        mLyHoneContent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The chime type row is shown and hidden together with the doorbell content. showZoneConfig
     * may hide it again right afterwards.
     */
    @Override
    public final void showDoorbellContent(boolean show) {
        if (show) {
            mLyDoorContent.setVisibility(View.VISIBLE);
            mLyChimeType.setVisibility(View.VISIBLE);
        } else {
            mLyDoorContent.setVisibility(View.GONE);
            mLyChimeType.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showSilentContent(boolean show) {
        mLySilentContent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setDetectorType(String detectorType) {
        mTvDetectorType.setText(DetectorType.getDetectorType(detectorType).getResId());
    }

    /**
     * Options come from the capability's comma-separated opt string, and values that ChimeTypeEnum
     * does not recognise are skipped. For an opt of "a,b,c" where only "b" is unknown, the sheet
     * shows two items and index 1 means "c". Inside this block, chimeTypes is the local array, and
     * this.chimeTypes is the field.
     */
    @Override
    public final void showChimeTypePicker(ZoneCapInfo zoneCapInfo) {
        if (chimeTypeDialog == null) {
            ActionSheetDialog.OnSheetItemClickListener listener = (i) -> onChimeTypeSelected(i);
            chimeTypeDialog = new ActionSheetDialog(this).builder().setTitle(R3.string.zone_chime_type);
            String[] chimeTypes = zoneCapInfo.chimeWarningType.opt.split(",");
            for (String chimeType : chimeTypes) {
                ChimeTypeEnum type = ChimeTypeEnum.getType(chimeType);
                if (type != null) {
                    this.chimeTypes.add(type);
                    chimeTypeDialog.addSheetItem(getString(type.getResId()), listener);
                }
            }
        }
        chimeTypeDialog.show();
    }

    /**
     * Sends the enum's name() as the new chime warning type, tagged with operateType 12.
     */
    private void onChimeTypeSelected(int i) {
        ChimeTypeEnum chimeType = chimeTypes.get(i);
        presenter.operateType = 12;
        presenter.chimeWarningType = chimeType.name();
        ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
        info.Zone.chimeWarningType = presenter.chimeWarningType;
        presenter.saveZoneConfig(info);
    }

    /**
     * Makes the row visible even when the value is not recognised. In that case the text keeps its
     * previous content.
     */
    @Override
    public final void showChimeType(String chimeType) {
        mLyChimeType.setVisibility(View.VISIBLE);
        ChimeTypeEnum type = ChimeTypeEnum.getType(chimeType);
        if (type != null) {
            mTvChimeType.setText(type.getResId());
        }
    }

    @Override
    public final void hideChimeType() {
        mLyChimeType.setVisibility(View.GONE);
    }

    /**
     * Same pattern as showChimeType, but for the timeout alarm type row.
     */
    @Override
    public final void showAlarmType(String alarmType) {
        mLyAlarmType.setVisibility(View.VISIBLE);
        TimeoutTypeEnum type = TimeoutTypeEnum.getType(alarmType);
        if (type != null) {
            mTvAlarmType.setText(type.getResId());
        }
    }

    @Override
    public final void hideAlarmType() {
        mLyAlarmType.setVisibility(View.GONE);
    }

    /**
     * Built like the chime picker: the capability's comma-separated options are filtered through
     * TimeoutTypeEnum, and each kept option is added to both the sheet and timeoutTypes.
     */
    @Override
    public final void showTimeoutTypePicker(ZoneCapInfo zoneCapInfo) {
        if (timeoutTypeDialog == null) {
            ActionSheetDialog.OnSheetItemClickListener listener = (i) -> onTimeoutTypeSelected(i);
            String[] chimeTypes = zoneCapInfo.timeoutType.opt.split(",");
            timeoutTypeDialog = new ActionSheetDialog(this).builder().setTitle(R3.string.over_time_alarm_type);
            for (String chimeType : chimeTypes) {
                TimeoutTypeEnum type = TimeoutTypeEnum.getType(chimeType);
                if (type != null) {
                    timeoutTypes.add(type);
                    timeoutTypeDialog.addSheetItem(getString(type.getResId()), listener);
                }
            }
        }
        timeoutTypeDialog.show();
    }

    /**
     * Saves the chosen timeout type's name under operateType 13. The request starts from
     * generateReq() instead of copy().
     */
    private void onTimeoutTypeSelected(int which) {
        TimeoutTypeEnum timeoutType = timeoutTypes.get(which);
        presenter.operateType = 13;
        presenter.timeoutType = timeoutType.name();
        ZoneItemConfigInfo info = presenter.zoneConfigInfo.generateReq();
        info.Zone.timeoutType = presenter.timeoutType;
        presenter.saveZoneConfig(info);
    }

    /**
     * Uses the same "h" suffix as the picker labels.
     */
    @Override
    public final void showOfflineTime(int checkTime) {
        mTvOfflineTime.setText(checkTime + "h");
    }

    /**
     * Only reached from the offline time row, which is shown in the same showZoneConfig branch
     * that creates checkTimePicker.
     */
    @Override
    public final void showOfflinePicker() {
        checkTimePicker.show();
    }


    /**
     * Every edit path starts here. Taps are ignored until the config, its Zone and the capability
     * info have all loaded. Without permission, a toast is shown and nothing else happens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (presenter.zoneConfigInfo == null || presenter.zoneConfigInfo.Zone == null || presenter.zoneCapInfo == null) {
            return;
        }
        if (presenter.checkPermission && !presenter.hasPermission) {
            presenter.view.showToast(R3.string.no_permission);
        }
        if (presenter.checkPermission && !presenter.hasPermission) {
            return;
        }
        // Opens the rename screen with the capability's length range and the current name. The
        // result returns as request 1031.
        if (id == R3.id.device_info_layout) {
            if (presenter.zoneCapInfo != null && presenter.zoneCapInfo.zoneName != null) {
                Intent intent = new Intent(presenter.context, ModifyNameActivity.class);
                intent.putExtra("com.videogoEXTRA_RANGE_MIN", presenter.zoneCapInfo.zoneName.min);
                intent.putExtra("com.videogoEXTRA_RANGE_MAX", presenter.zoneCapInfo.zoneName.max);
                intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", presenter.zoneConfigInfo.Zone.zoneName);
                ((Activity) presenter.context).startActivityForResult(intent, 1031);
            }
        } else if (id == R3.id.ly_defend_type_layout) {
            // Opens zone type selection with the capability, current type, timeout and delay time.
            // The result returns as request 1032.
            if (presenter.zoneCapInfo != null && presenter.zoneCapInfo.ZoneTypeList != null) {
                Intent intent = new Intent(presenter.context, SelectZoneTypeActivity.class);
                intent.putExtra("com.videogoEXTRA_ZONE_CAP", presenter.zoneCapInfo);
                intent.putExtra("com.videogoEXTRA_ZONE_TYPE", presenter.zoneConfigInfo.Zone.zoneType);
                intent.putExtra("com.videogoEXTRA_SELECT_TIME", presenter.zoneConfigInfo.Zone.timeout);
                intent.putExtra("com.videogo.EXTRA_DELAY_TIME", presenter.zoneConfigInfo.Zone.delayTime);
                ((Activity) presenter.context).startActivityForResult(intent, 1032);
            }
        } else if (id == R3.id.ly_connect_ipc) {
            // Pre-fills the current first related camera, if there is one, and starts the
            // related-camera flow through the ARouter service. Camera results are handled as
            // request 1033 in onActivityResult.
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.videogoEXTRA_FROM_AXIOM", true);
            if (presenter.zoneConfigInfo.Zone.RelatedChanList != null && presenter.zoneConfigInfo.Zone.RelatedChanList.size() > 0) {
                bundle.putString("com.videogo.EXTRA_DEVICE_SERIAL",
                        presenter.zoneConfigInfo.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq);
                bundle.putInt("com.videogo.EXTRA_CHANNEL_NO",
                        presenter.zoneConfigInfo.Zone.RelatedChanList.get(0).RelatedChan.relatedChan);
            }
            bundle.putString("com.videogo.EXTRA_DEFEND_NAME", presenter.zoneConfigInfo.Zone.zoneName);
            ARouter.getInstance().navigation(AlarmHostService.class).startRelateCamera((Activity) presenter.context, bundle);
        } else if (id == R3.id.iv_home_bypass) {
            // Each of the three toggles reads the stored Boolean (null counts as false), flips it,
            // keeps the new value on the presenter and saves a copy. The codes are operateType 6
            // for stay-away, 7 for chime and 8 for silent.
            presenter.stayAwayEnabled = Boolean.TRUE.equals(presenter.zoneConfigInfo.Zone.stayAwayEnabled);
            presenter.stayAwayEnabled = !presenter.stayAwayEnabled;
            ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
            info.Zone.stayAwayEnabled = presenter.stayAwayEnabled;
            presenter.operateType = 6;
            presenter.saveZoneConfig(info);
        } else if (id == R3.id.iv_door_bell) {
            presenter.chimeEnabled = Boolean.TRUE.equals(presenter.zoneConfigInfo.Zone.chimeEnabled);
            presenter.chimeEnabled = !presenter.chimeEnabled;
            ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
            info.Zone.chimeEnabled = presenter.chimeEnabled;
            presenter.operateType = 7;
            presenter.saveZoneConfig(info);
        } else if (id == R3.id.iv_defend_silent) {
            presenter.silentEnabled = Boolean.TRUE.equals(presenter.zoneConfigInfo.Zone.silentEnabled);
            presenter.silentEnabled = !presenter.silentEnabled;
            ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
            info.Zone.silentEnabled = presenter.silentEnabled;
            presenter.operateType = 8;
            presenter.saveZoneConfig(info);
        } else if (id == R3.id.delete_btn) {
            presenter.view.showDeleteConfirm();
        } else if (id == R3.id.iv_bypass) {
            // Bypass goes through a direct API call rather than saveZoneConfig. A waiting dialog
            // is shown first, and the presenter's callback classes handle the result.
            presenter.view.showWaitingDialog();
            if (presenter.byPass) {
                AdvanceConfigApi.cancelZoneBypass(presenter.deviceSerial, presenter.zoneId)
                        .asyncRemote(new DefendZoneSettingPresenter.CancelBypassCallback(presenter, presenter.view));
            } else {
                AdvanceConfigApi.setZoneBypass(presenter.deviceSerial, presenter.zoneId)
                        .asyncRemote(new DefendZoneSettingPresenter.SetBypassCallback(presenter, presenter.view));
            }
        } else if (id == R3.id.ly_detector) {
            // Passes the current detector type. The chosen one returns as request 1034.
            Intent intent = new Intent(presenter.context, DetectorTypeActivity.class);
            intent.putExtra("com.videogo.EXTRA_DETECTOR_INFO", presenter.zoneConfigInfo.Zone.detectorType);
            ((Activity) presenter.context).startActivityForResult(intent, 1034);
        } else if (id == R3.id.ly_chime_type) {
            presenter.view.showChimeTypePicker(presenter.zoneCapInfo);
        } else if (id == R3.id.ly_offline_time) {
            presenter.view.showOfflinePicker();
        } else if (id == R3.id.ly_over_time_type_layout) {
            presenter.view.showTimeoutTypePicker(presenter.zoneCapInfo);
        } else if (id == R3.id.doubleZoneSwitchIv) {
            // A null double zone flag counts as off, so the first tap turns it on. The change is
            // saved as operateType 14.
            ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
            if (info.Zone.doubleZoneCfgEnable == null) {
                info.Zone.doubleZoneCfgEnable = Boolean.FALSE;
            }
            info.Zone.doubleZoneCfgEnable = !info.Zone.doubleZoneCfgEnable;
            presenter.operateType = 14;
            presenter.saveZoneConfig(info);
        }
    }

    /**
     * Request codes: 1031 rename, 1032 zone type, 1033 related camera, 1034 detector type. Each
     * applies the result to a copy and saves it. Together with the taps, operateType codes run
     * from 1 (name) to 14 (double zone).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1032) {
            if (resultCode == RESULT_OK) {
                presenter.selectedZoneType = data.getStringExtra("com.videogoEXTRA_ZONE_TYPE");
                presenter.selectedDelayTime = data.getIntExtra("com.videogo.EXTRA_DELAY_TIME", -1);
                presenter.selectedTimeout = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", -1);
                // Saves only when something changed. A missing extra (-1) also counts as a change.
                // For example, if the type is unchanged and both delay 30 and timeout 10 match the
                // stored values, nothing is saved.
                if (!TextUtils.equals(presenter.selectedZoneType, presenter.zoneConfigInfo.Zone.zoneType)
                        || presenter.selectedDelayTime == -1
                        || presenter.selectedDelayTime != presenter.zoneConfigInfo.Zone.delayTime.intValue()
                        || presenter.selectedTimeout == -1
                        || presenter.selectedTimeout != presenter.zoneConfigInfo.Zone.timeout.intValue()) {
                    ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
                    info.Zone.zoneType = presenter.selectedZoneType;
                    // The delay time is written only for the DELAY type, and the timeout only for
                    // the TIMEOUT type. The type field itself is always replaced.
                    if (presenter.selectedDelayTime != -1 && TextUtils.equals(presenter.selectedZoneType, ZoneType.DELAY.getValue())) {
                        info.Zone.delayTime = presenter.selectedDelayTime;
                    }
                    if (presenter.selectedTimeout != -1 && TextUtils.equals(presenter.selectedZoneType, ZoneType.TIMEOUT.getValue())) {
                        info.Zone.timeout = presenter.selectedTimeout;
                        // timeoutLimit is true when the chosen timeout is within the capability's
                        // limit. With a limit max of 600, a choice of 300 gives true and 700 gives
                        // false.
                        info.Zone.timeoutLimit = presenter.selectedTimeout <= presenter.zoneCapInfo.limitTimeout.max;
                    }
                    presenter.operateType = 2;
                    presenter.saveZoneConfig(info);
                }
            }
        } else if (requestCode == 1033) {
            if (resultCode == RESULT_OK) {
                ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
                // Result data means a camera was chosen. If its serial equals the hub's own, the
                // relator is host; otherwise it is app.
                if (data != null) {
                    presenter.relatedCameraSerial = data.getStringExtra("com.videogo.EXTRA_DEVICE_SERIAL");
                    presenter.relatedChannelNo = data.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", -1);
                    presenter.relatedCameraName = data.getStringExtra("com.videogo.EXTRA_NAME");
                    // 关联设备为主机本身时关联方为 host，否则为 app
                    String relator = TextUtils.equals(presenter.relatedCameraSerial, presenter.deviceSerial)
                            ? RelatorType.host.name() : RelatorType.app.name();
                    // An existing first entry is rewritten in place (operateType 3). Otherwise a
                    // one-entry list is created (operateType 4).
                    if (info.Zone.RelatedChanList != null && info.Zone.RelatedChanList.size() > 0) {
                        info.Zone.RelatedChanList.get(0).RelatedChan.relatedChan = presenter.relatedChannelNo;
                        info.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq = presenter.relatedCameraSerial;
                        info.Zone.RelatedChanList.get(0).RelatedChan.relator = relator;
                        presenter.operateType = 3;
                    } else {
                        List<RelatedChanListResp> list = new ArrayList<>();
                        RelatedChanListResp chanListResp = new RelatedChanListResp();
                        chanListResp.RelatedChan = new RelatedChanResp();
                        chanListResp.RelatedChan.relatedChan = presenter.relatedChannelNo;
                        chanListResp.RelatedChan.cameraSeq = presenter.relatedCameraSerial;
                        chanListResp.RelatedChan.relator = relator;
                        list.add(chanListResp);
                        info.Zone.RelatedChanList = list;
                        presenter.operateType = 4;
                    }
                } else {
                    // No result data means the link was removed, so the related channel list is
                    // cleared (operateType 5).
                    presenter.relatedCameraSerial = null;
                    presenter.relatedChannelNo = -1;
                    presenter.operateType = 5;
                    if (info.Zone.RelatedChanList != null) {
                        info.Zone.RelatedChanList.clear();
                    }
                }
                presenter.saveZoneConfig(info);
            }
        } else if (requestCode == 1031) {
            if (resultCode == RESULT_OK) {
                // The new name is saved as operateType 1.
                presenter.zoneName = data.getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME");
                ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
                info.Zone.zoneName = presenter.zoneName;
                presenter.operateType = 1;
                presenter.saveZoneConfig(info);
            }
        } else if (requestCode == 1034 && resultCode == RESULT_OK) {
            presenter.detectorType = data.getStringExtra("com.videogo.EXTRA_DETECTOR_INFO");
            // An empty detector type in the result is ignored. Otherwise it is saved as
            // operateType 10.
            if (!TextUtils.isEmpty(presenter.detectorType)) {
                presenter.operateType = 10;
                ZoneItemConfigInfo info = presenter.zoneConfigInfo.copy();
                info.Zone.detectorType = presenter.detectorType;
                presenter.saveZoneConfig(info);
            }
        }
    }
}
