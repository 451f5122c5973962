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

    /** Placeholder art with a word (see TitleBar.wordOf) shows it in either state. */
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        CharSequence word = TitleBar.wordOf(getContext(), resid);
        if (word != null) {
            setTextOn(word);
            setTextOff(word);
            setChecked(isChecked());
        }
    }
}
