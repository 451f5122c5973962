/*
 * Stand-in for the captcha SDK's dialog, which shows the captcha page in a web view: here a plain
 * dialog that shows the verification's state in words.
 */
package com.geetest.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class WebViewHolder {

    private final Dialog dialog;
    private final TextView text;

    WebViewHolder(Context context, boolean canceledOnTouchOutside) {
        dialog = new Dialog(context);
        text = new TextView(context);
        text.setPadding(48, 48, 48, 48);
        dialog.setContentView(text);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    void show(String message) {
        text.setText(message);
        dialog.show();
    }

    public void showError(String message) {
        show(message);
    }

    void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public CharSequence getText() {
        return text.getText();
    }
}
