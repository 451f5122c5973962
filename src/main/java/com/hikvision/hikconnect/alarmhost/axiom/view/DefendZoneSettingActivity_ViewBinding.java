/*
 * Binds the zone settings page's view fields from its root view and clears them again. The
 * constructor looks up each id under source and assigns the result to the matching field of
 * target, failing at once if a view is absent or of another type. unbind() then sets every one of
 * those fields back to null and forgets target, so it can run only once per binding. The fields
 * bound here are exactly the ones unbind clears, in the same order.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import unnamed.R3;

/**
 * Assigns each view field of the zone settings page from source, by id and expected type.
 */
public class DefendZoneSettingActivity_ViewBinding implements Unbinder {
    /**
     * The page whose fields are filled; it is nulled by unbind and doubles as the mark that the
     * bindings are still live.
     */
    private DefendZoneSettingActivity target;

    /**
     * Runs once, after the page's layout is in place under source; each findRequiredViewAsType
     * call throws if its id is missing or the view cannot be cast, and the quoted field text names
     * the failing field in that error.
     */
    public DefendZoneSettingActivity_ViewBinding(DefendZoneSettingActivity target, View source) {
        this.target = target;

        // Title bar and the scroll view that holds the whole settings form.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R3.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mSlcontent = Utils.findRequiredViewAsType(source, R3.id.sl_content, "field 'mSlcontent'", ScrollView.class);
        // The delete action is a plain TextView, so a click on it is wired elsewhere.
        target.mTvDelete = Utils.findRequiredViewAsType(source, R3.id.delete_btn, "field 'mTvDelete'", TextView.class);
        // Device row with its defence text and arrow icon; the arrow is a separate ImageView so it
        // can be shown or hidden on its own.
        target.mLyDevice = Utils.findRequiredViewAsType(source, R3.id.device_info_layout, "field 'mLyDevice'", LinearLayout.class);
        target.mTvDefend = Utils.findRequiredViewAsType(source, R3.id.tv_defend, "field 'mTvDefend'", TextView.class);
        target.mIvDeviceArrow = Utils.findRequiredViewAsType(source, R3.id.iv_device_arrow, "field 'mIvDeviceArrow'", ImageView.class);
        // The serial row is a GroupLayout, not a LinearLayout; a layout that declares another type
        // under ly_serial fails the cast check here.
        target.mLySerial = Utils.findRequiredViewAsType(source, R3.id.ly_serial, "field 'mLySerial'", GroupLayout.class);
        target.mTvSerial = Utils.findRequiredViewAsType(source, R3.id.tv_serial, "field 'mTvSerial'", TextView.class);
        // Detector type row and its value text, kept as a pair so the row can be hidden while the
        // text is updated.
        target.mLyDetectorType = Utils.findRequiredViewAsType(source, R3.id.ly_detector, "field 'mLyDetectorType'", LinearLayout.class);
        target.mTvDetectorType = Utils.findRequiredViewAsType(source, R3.id.tv_detector_type, "field 'mTvDetectorType'", TextView.class);
        // Zone type and delay rows, each a container plus the TextView that shows its current
        // value.
        target.mLyDefendType = Utils.findRequiredViewAsType(source, R3.id.ly_defend_type_layout, "field 'mLyDefendType'", LinearLayout.class);
        target.mTvDefendType = Utils.findRequiredViewAsType(source, R3.id.tv_defend_type, "field 'mTvDefendType'", TextView.class);
        target.mLyDelayTime = Utils.findRequiredViewAsType(source, R3.id.ly_delay_time, "field 'mLyDelayTime'", LinearLayout.class);
        target.mTvDelayTime = Utils.findRequiredViewAsType(source, R3.id.tv_delay_time, "field 'mTvDelayTime'", TextView.class);
        // Linked camera: the outer row, its GroupLayout and the TextView holding the camera name.
        target.mLyConnect = Utils.findRequiredViewAsType(source, R3.id.ly_connect_ipc, "field 'mLyConnect'", LinearLayout.class);
        target.mGlConnect = Utils.findRequiredViewAsType(source, R3.id.gl_connect, "field 'mGlConnect'", GroupLayout.class);
        target.mTvIpc = Utils.findRequiredViewAsType(source, R3.id.tv_ipc, "field 'mTvIpc'", TextView.class);
        // Door options block: each option has a GroupLayout row and a tip TextView, bound in the
        // same row-then-tip order for home, doorbell and silent.
        target.mLyDoorContent = Utils.findRequiredViewAsType(source, R3.id.ly_door_content, "field 'mLyDoorContent'", LinearLayout.class);
        target.mGlHome = Utils.findRequiredViewAsType(source, R3.id.gl_home, "field 'mGlHome'", GroupLayout.class);
        target.mTvHomeTip = Utils.findRequiredViewAsType(source, R3.id.tv_home_on_tip, "field 'mTvHomeTip'", TextView.class);
        target.mGlDoorbell = Utils.findRequiredViewAsType(source, R3.id.gl_door_bell, "field 'mGlDoorbell'", GroupLayout.class);
        target.mTvDoorbellTip = Utils.findRequiredViewAsType(source, R3.id.tv_doorbell_tip, "field 'mTvDoorbellTip'", TextView.class);
        target.mGlSilent = Utils.findRequiredViewAsType(source, R3.id.gl_defend_silent, "field 'mGlSilent'", GroupLayout.class);
        target.mTvSilentTip = Utils.findRequiredViewAsType(source, R3.id.tv_silent_tip, "field 'mTvSilentTip'", TextView.class);
        // Signal icon, its row and the connection status text.
        target.mIvSignal = Utils.findRequiredViewAsType(source, R3.id.iv_signal, "field 'mIvSignal'", ImageView.class);
        target.mLySignal = Utils.findRequiredViewAsType(source, R3.id.ly_signal, "field 'mLySignal'", LinearLayout.class);
        target.mTvConnectStatus = Utils.findRequiredViewAsType(source, R3.id.tv_connect_status, "field 'mTvConnectStatus'", TextView.class);
        // Switch icons for the home bypass, doorbell and silent options, followed by the
        // containers whose visibility the page toggles for the home and silent options.
        target.mIvBypass = Utils.findRequiredViewAsType(source, R3.id.iv_home_bypass, "field 'mIvBypass'", ImageView.class);
        target.mIvDoorbell = Utils.findRequiredViewAsType(source, R3.id.iv_door_bell, "field 'mIvDoorbell'", ImageView.class);
        target.mIvSilent = Utils.findRequiredViewAsType(source, R3.id.iv_defend_silent, "field 'mIvSilent'", ImageView.class);
        // The id is used as it stands; only the LinearLayout type is checked.
        target.mLyHoneContent = Utils.findRequiredViewAsType(source, R3.id.iv_home_content, "field 'mLyHoneContent'", LinearLayout.class);
        target.mLySilentContent = Utils.findRequiredViewAsType(source, R3.id.iv_sound_content, "field 'mLySilentContent'", LinearLayout.class);
        // Load failure text and the RelativeLayout that covers the form while loading or after a
        // failed load.
        target.mTvLoadFail = Utils.findRequiredViewAsType(source, R3.id.load_fail_tv, "field 'mTvLoadFail'", TextView.class);
        target.mRlyLoad = Utils.findRequiredViewAsType(source, R3.id.defend_tab_rly, "field 'mRlyLoad'", RelativeLayout.class);
        // Chime type and timeout alarm type rows, each a container with its value TextView.
        target.mLyChimeType = Utils.findRequiredViewAsType(source, R3.id.ly_chime_type, "field 'mLyChimeType'", LinearLayout.class);
        target.mTvChimeType = Utils.findRequiredViewAsType(source, R3.id.tv_chime_type, "field 'mTvChimeType'", TextView.class);
        target.mLyAlarmType = Utils.findRequiredViewAsType(source, R3.id.ly_over_time_type_layout, "field 'mLyAlarmType'", LinearLayout.class);
        target.mTvAlarmType = Utils.findRequiredViewAsType(source, R3.id.tv_alarm_type, "field 'mTvAlarmType'", TextView.class);
        // Zone bypass row and its switch icon; this row is separate from the home bypass option
        // above.
        target.mLyZoneBypass = Utils.findRequiredViewAsType(source, R3.id.ly_zone_inhibited, "field 'mLyZoneBypass'", LinearLayout.class);
        target.mIvZoneBypass = Utils.findRequiredViewAsType(source, R3.id.iv_bypass, "field 'mIvZoneBypass'", ImageView.class);
        // Offline check time row and its value text.
        target.mLyOfflineTime = Utils.findRequiredViewAsType(source, R3.id.ly_offline_time, "field 'mLyOfflineTime'", LinearLayout.class);
        target.mTvOfflineTime = Utils.findRequiredViewAsType(source, R3.id.tv_offline_time, "field 'mTvOfflineTime'", TextView.class);
        // Double zone views: the group, its switch row, the related zone number row with its title
        // and value, and the switch icon.
        target.mDoubleZoneGl = Utils.findRequiredViewAsType(source, R3.id.expandZoneGl, "field 'mDoubleZoneGl'", GroupLayout.class);
        target.mDoubleZoneSwitchLl = Utils.findRequiredViewAsType(source, R3.id.expandZoneSwitchLl, "field 'mDoubleZoneSwitchLl'", LinearLayout.class);
        target.mRelatedZoneNoLl = Utils.findRequiredViewAsType(source, R3.id.relatedZoneNoLl, "field 'mRelatedZoneNoLl'", LinearLayout.class);
        target.mRelatedZoneNoTitleTv = Utils.findRequiredViewAsType(source, R3.id.relatedZoneNoTitleTv, "field 'mRelatedZoneNoTitleTv'", TextView.class);
        target.mRelatedZoneNoTv = Utils.findRequiredViewAsType(source, R3.id.relatedZoneNoTv, "field 'mRelatedZoneNoTv'", TextView.class);
        target.mDoubleZoneSwitchIv = Utils.findRequiredViewAsType(source, R3.id.doubleZoneSwitchIv, "field 'mDoubleZoneSwitchIv'", ImageView.class);
    }

    /**
     * Releases every view reference held by the page; a second call throws instead of passing
     * silently.
     */
    @Override
    public void unbind() {
        DefendZoneSettingActivity target = this.target;
        // The null check comes first, so a repeated unbind fails before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Forgetting target before clearing the fields makes any later unbind on this binding
        // fail, even if clearing stops part way.
        this.target = null;

        // Each field is set to null so the page no longer holds views from a layout that is gone;
        // any code that reads a field after unbind finds null.
        target.mTitleBar = null;
        target.mSlcontent = null;
        target.mTvDelete = null;
        target.mLyDevice = null;
        target.mTvDefend = null;
        target.mIvDeviceArrow = null;
        target.mLySerial = null;
        target.mTvSerial = null;
        target.mLyDetectorType = null;
        target.mTvDetectorType = null;
        target.mLyDefendType = null;
        target.mTvDefendType = null;
        target.mLyDelayTime = null;
        target.mTvDelayTime = null;
        target.mLyConnect = null;
        target.mGlConnect = null;
        target.mTvIpc = null;
        target.mLyDoorContent = null;
        target.mGlHome = null;
        target.mTvHomeTip = null;
        target.mGlDoorbell = null;
        target.mTvDoorbellTip = null;
        target.mGlSilent = null;
        target.mTvSilentTip = null;
        target.mIvSignal = null;
        target.mLySignal = null;
        target.mTvConnectStatus = null;
        target.mIvBypass = null;
        target.mIvDoorbell = null;
        target.mIvSilent = null;
        target.mLyHoneContent = null;
        target.mLySilentContent = null;
        target.mTvLoadFail = null;
        target.mRlyLoad = null;
        target.mLyChimeType = null;
        target.mTvChimeType = null;
        target.mLyAlarmType = null;
        target.mTvAlarmType = null;
        target.mLyZoneBypass = null;
        target.mIvZoneBypass = null;
        target.mLyOfflineTime = null;
        target.mTvOfflineTime = null;
        target.mDoubleZoneGl = null;
        target.mDoubleZoneSwitchLl = null;
        target.mRelatedZoneNoLl = null;
        target.mRelatedZoneNoTitleTv = null;
        target.mRelatedZoneNoTv = null;
        target.mDoubleZoneSwitchIv = null;
    }
}
