/*
 * Touch listener for the bottom bar. Returning true marks every touch on it as handled, so the
 * event goes no further from there.
 */
package com.hikvision.hikconnect.message.calling;

import android.view.MotionEvent;
import android.view.View;

final class CallingLogDetailActivity$6 implements View.OnTouchListener {
    final CallingLogDetailActivity activity;

    CallingLogDetailActivity$6(CallingLogDetailActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
