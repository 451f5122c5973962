/*
 * Back arrow of the detail screen's title bar: a click runs the activity's onBackPressed, the same
 * path as the system back key.
 */
package com.hikvision.hikconnect.message.calling;

import android.view.View;

final class CallingLogDetailActivity$1 implements View.OnClickListener {
    final CallingLogDetailActivity activity;

    CallingLogDetailActivity$1(CallingLogDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
