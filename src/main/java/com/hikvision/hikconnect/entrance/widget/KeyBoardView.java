/*
 * Builds its keys in code: a hidden block of letter rows on top, then the digit rows, with a
 * delete key added to the last row. Every letter and digit key sends its own label to the
 * listener, and delete calls deleteDigit. setSupportAbc only shows or hides the letter block.
 */
package com.hikvision.hikconnect.entrance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The keypad of the door password screens: the digits and a delete key, and the letters too
 * where a device verification code may be typed.
 */
public class KeyBoardView extends LinearLayout {

    /**
     * The last row holds only 0, so it is the row that receives the delete key.
     */
    private static final String[] DIGIT_ROWS = {"123", "456", "789", "0"};
    private static final String[] LETTER_ROWS = {"ABCDEFG", "HIJKLMN", "OPQRSTU", "VWXYZ"};

    private final LinearLayout letters;
    private OnItemKeyBoardListener listener;

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        letters = new LinearLayout(context);
        letters.setOrientation(VERTICAL);
        // The letters stay hidden until setSupportAbc(true), so only digits show by default.
        letters.setVisibility(GONE);
        addRows(letters, LETTER_ROWS);
        addView(letters);
        addRows(this, DIGIT_ROWS);
        Button delete = key("\u232b");
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.deleteDigit();
            }
        });
        ((LinearLayout) getChildAt(getChildCount() - 1)).addView(delete);
    }

    private void addRows(LinearLayout parent, String[] rows) {
        for (String row : rows) {
            LinearLayout line = new LinearLayout(getContext());
            for (char c : row.toCharArray()) {
                Button button = key(String.valueOf(c));
                button.setOnClickListener(this::onKey);
                line.addView(button);
            }
            parent.addView(line);
        }
    }

    private Button key(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        // The label is what gets sent, so it is kept exactly as written.
        button.setAllCaps(false);
        // A width of 0 with weight 1 splits each row evenly; for example, a row of three keys
        // gives each a third.
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void onKey(View key) {
        if (listener != null) {
            listener.addPwdDigit(((Button) key).getText().toString());
        }
    }

    public void setOnItemKeyBoardListener(OnItemKeyBoardListener listener) {
        this.listener = listener;
    }

    /** Shows the letter keys as well as the digits. */
    public void setSupportAbc(boolean supportAbc) {
        letters.setVisibility(supportAbc ? VISIBLE : GONE);
    }

    public interface OnItemKeyBoardListener {
        void addPwdDigit(String digit);

        void deleteDigit();
    }
}
