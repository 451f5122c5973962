/*
 * Holds the typed characters in a StringBuilder and redraws all six boxes after each change,
 * showing a dot for each character.
 */
package com.hikvision.hikconnect.entrance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six boxes that shows a dot for each character typed; the sixth hands the whole entry
 * to the listener.
 */
public class PwdIosView extends LinearLayout {

    private static final int LENGTH = 6;

    private final StringBuilder text = new StringBuilder();
    private DataFullListener listener;

    public PwdIosView(Context context) {
        this(context, null);
    }

    public PwdIosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setBackgroundResource(android.R.drawable.edit_text);
            box.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(box);
        }
    }

    public void setDataFullListener(DataFullListener listener) {
        this.listener = listener;
    }

    public void append(String character) {
        // A seventh character is dropped, so the entry never exceeds six.
        if (text.length() >= LENGTH) {
            return;
        }
        text.append(character);
        show();
        // Fires only when the sixth character lands. The full entry stays until clear or
        // deleteLast, and typing a sixth character again fires again.
        if (text.length() == LENGTH && listener != null) {
            listener.onPwdEntered(text.toString());
        }
    }

    public void deleteLast() {
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
            show();
        }
    }

    public void clear() {
        // Empties the entry without notifying the listener.
        text.setLength(0);
        show();
    }

    private void show() {
        // Box i shows a dot when i is below the length; for example, length 2 fills boxes 0 and 1.
        for (int i = 0; i < LENGTH; i++) {
            ((TextView) getChildAt(i)).setText(i < text.length() ? "\u25cf" : "");
        }
    }

    public interface DataFullListener {
        void onPwdEntered(String pwd);
    }
}
