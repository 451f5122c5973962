package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch whose state is set by code only: a click reports to the click listener, and
 * the caller shows the state once it is confirmed.
 */
public class HikSwitchButton extends Switch {

    public HikSwitchButton(Context context) {
        super(context);
    }

    public HikSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        // The state follows what the caller confirms, not the click.
    }

    /** Shows the state, sliding the thumb when animate is true, else jumping to it. */
    public void setCheckedState(boolean checked, boolean animate) {
        setChecked(checked);
        if (!animate) {
            jumpDrawablesToCurrentState();
        }
    }

    public void setSwitchState(boolean checked, boolean animate) {
        setCheckedState(checked, animate);
    }

    public void updateCheckedState(boolean checked) {
        setCheckedState(checked, true);
    }

    public void updateSwitchState(boolean checked) {
        setCheckedState(checked, true);
    }

    public static void setSwitchState(HikSwitchButton button, boolean checked) {
        button.setCheckedState(checked, false);
    }
}
