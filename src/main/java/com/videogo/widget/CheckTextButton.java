package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/** A checkable text button: shows its off text unchecked and its on text checked. */
public class CheckTextButton extends ToggleButton {

    public CheckTextButton(Context context) {
        super(context);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
