/*
 * Static helpers that start the main tab screen by its class and the login screen by its router
 * path.
 */
package com.hikvision.hikconnect.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.main.MainTabActivity;

/** Opens the app's top-level screens. */
public class ActivityUtils {

    public static void goToMainTab(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        // Clear top closes the screens above an existing main tab, and single top reuses that
        // instance, so no second copy opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void goToLogin(Context context) {
        ARouter.getInstance().build("/account/login").navigation(context);
    }
}
