/*
 * A plain EditText under the app's own class name; both constructors only hand their arguments to
 * EditText.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field. */
public class CommonEditText extends EditText {
    public CommonEditText(Context context) {
        super(context);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
