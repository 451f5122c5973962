package com.mcu.iVMS.ui.control.util;

import android.app.Activity;
import android.widget.Toast;

import unnamed.R;

/** Shows a device network SDK error to the user, with its code. */
public final class WidgetHelper {

    private WidgetHelper() {
    }

    public static void showError(Activity activity, int errorCode) {
        Toast.makeText(activity, activity.getString(R.string.device_login_fail) + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }
}
