/*
 * Shows the pop-out menu while the title bar's more button is checked and hides it when unchecked.
 * setControlsVisible also reads that checked state.
 */
package com.hikvision.hikconnect.message.calling;

import android.view.View;
import android.widget.CompoundButton;

final class CallingLogDetailActivity$3 implements CompoundButton.OnCheckedChangeListener {
    final CallingLogDetailActivity activity;

    CallingLogDetailActivity$3(CallingLogDetailActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.menuLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
