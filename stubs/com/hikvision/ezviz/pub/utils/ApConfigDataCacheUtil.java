package com.hikvision.ezviz.pub.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the Wi-Fi setup SDK's cache of the Wi-Fi that the device is to join. */
public final class ApConfigDataCacheUtil {

    /** The home Wi-Fi's name and password. */
    public static final class WifiInfo {
        public final String ssid;
        public final String password;

        WifiInfo(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }
    }

    private ApConfigDataCacheUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("ap_config_cache", Context.MODE_PRIVATE);
    }

    public static void saveWifiInfo(Context context, String ssid, String password) {
        prefs(context).edit().putString("ssid", ssid).putString("password", password).apply();
    }

    public static WifiInfo getWifiInfo(Context context) {
        return new WifiInfo(prefs(context).getString("ssid", ""), prefs(context).getString("password", ""));
    }
}
