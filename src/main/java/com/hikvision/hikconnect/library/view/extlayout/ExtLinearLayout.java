package com.hikvision.hikconnect.library.view.extlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The LinearLayout the play windows' control bars are laid out in. */
public class ExtLinearLayout extends LinearLayout {

    public ExtLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
