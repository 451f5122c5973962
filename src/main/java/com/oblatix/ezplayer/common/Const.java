package com.oblatix.ezplayer.common;

import android.content.pm.PackageInfo;

/** The app facts that play reports carry. */
public class Const {

    private Const() {
    }

    /** The app's version name; "" before the engine is set up. */
    public static String getVersionName() {
        try {
            PackageInfo info = GlobalHolder.application.getPackageManager().getPackageInfo(GlobalHolder.application.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }
}
