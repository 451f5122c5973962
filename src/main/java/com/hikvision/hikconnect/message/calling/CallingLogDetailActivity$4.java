/*
 * Shared click handler for the gallery, the video button and the menu entries, acting on the entry
 * at selectedPosition. It does nothing when the list is missing or the position lies outside it.
 * The video button opens playback at the call time, passing serial, channel and time in an
 * AlarmLogInfo. Play opens live view, and download saves the currently loaded picture.
 */
package com.hikvision.hikconnect.message.calling;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.arouter.PlaybackService;
import com.videogo.pre.model.message.CallingInfo;

import unnamed.ResourceIds2;

final class CallingLogDetailActivity$4 implements View.OnClickListener {
    final CallingLogDetailActivity activity;

    CallingLogDetailActivity$4(CallingLogDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (this.activity.callingList != null) {
            int size = this.activity.callingList.size();
            if (this.activity.selectedPosition >= 0 && this.activity.selectedPosition < size) {
                CallingInfo info = (CallingInfo) this.activity.callingList.get(this.activity.selectedPosition);
                int id = view.getId();
                AlarmLogInfo alarmLogInfo;
                if (id == ResourceIds2.IdRes.gallery) {
                    // A gallery tap while the menu is open only closes it; unchecking fires the
                    // checked-change listener, which hides menuLayout. Only a tap with the menu
                    // closed toggles the controls.
                    if (this.activity.moreToggle.isChecked()) {
                        this.activity.moreToggle.setChecked(false);
                        return;
                    }

                    this.activity.toggleControls();
                } else if (id == ResourceIds2.IdRes.video_button) {
                    alarmLogInfo = new AlarmLogInfo();
                    alarmLogInfo.deviceSerial = info.getDeviceSerial();
                    alarmLogInfo.channelNo = info.getChannelNo();
                    alarmLogInfo.alarmTime = info.getCallingTime();
                    ARouter.getInstance().navigation(PlaybackService.class).openPlaybackByAlarm(this.activity, alarmLogInfo);
                    this.activity.overridePendingTransition(ResourceIds2.AnimRes.window_anim_slide_in_right, ResourceIds2.AnimRes.window_anim_fade_out);
                } else if (id == ResourceIds2.IdRes.menu_play) {
                    this.activity.openLivePlay(info);
                } else if (id == ResourceIds2.IdRes.menu_download) {
                    this.activity.saveImage(info);
                }

            }
        }
    }
}
