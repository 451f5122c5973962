package com.videogo.util;

import android.content.Context;

import unnamed.LocalInfo;

/** Keeps the video passwords entered for devices, by serial, in the app's preferences. */
public final class DevPwdUtil {

    private DevPwdUtil() {
    }

    public static void savePassword(String deviceSerial, String password) {
        LocalInfo.getInstance().context.getSharedPreferences("device_password", Context.MODE_PRIVATE)
                .edit().putString(deviceSerial, password).apply();
    }

    /** A device that can change its safe password keeps it the same way. */
    public static void savePassword(String deviceSerial, String password, int supportChangeSafePasswd) {
        savePassword(deviceSerial, password);
    }
}
