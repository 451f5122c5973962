package com.hikvision.hikconnect.message.calling;

import com.videogo.pre.model.message.CallingInfo;
import com.videogo.widget.sdk.AdapterView;

import org.greenrobot.eventbus.EventBus;

import unnamed.CallingReadEvent;
import unnamed.Logger;

final class CallingLogDetailActivity$7 implements AdapterView.OnItemSelectedListener {
    final CallingLogDetailActivity activity;
    /** The position last shown here: none yet, so the call first shown (the one tapped) counts as read. */
    private int shownPosition = -1;

    CallingLogDetailActivity$7(CallingLogDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Each new selection may prompt for a password once again. A CallingReadEvent is posted only
     * when the position shown really changed (the first one shown included) and the entry's
     * status is 0. Positions past the list end are ignored.
     */
    public final void onItemSelected(int position) {
        Logger.logDebug("CallingLogDetailActivity", "进入这里");
        this.activity.passwordPrompted = false;
        int previousPosition = this.shownPosition;
        this.shownPosition = position;
        this.activity.selectedPosition = position;
        if (this.activity.selectedPosition < this.activity.callingList.size()) {
            CallingInfo info = (CallingInfo) this.activity.callingList.get(this.activity.selectedPosition);
            this.activity.showCallingInfo(info);
            if (previousPosition != this.activity.selectedPosition) {
                int status = info.getMsgStatus();
                if (status == 0) {
                    CallingReadEvent event = new CallingReadEvent(info.getCallingId());
                    EventBus.getDefault().post(event);
                }
            }

            // Rebinds every page so each loads its picture again.
            this.activity.adapter.notifyDataSetChanged();
        }

    }
}
