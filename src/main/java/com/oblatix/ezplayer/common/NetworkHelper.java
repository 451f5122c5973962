/*
 * Builds a fresh NetworkInfo from the active network on each call. isAvailable and isMobile each
 * call getCurrent again, so two calls in a row may see different networks.
 */
package com.oblatix.ezplayer.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/** Reads the phone's current network for the plays and their reports. */
public class NetworkHelper {

    private static final NetworkHelper INSTANCE = new NetworkHelper();

    public static NetworkHelper getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public NetworkInfo getCurrent() {
        Context context = GlobalHolder.application;
        // Before the engine is set up, application is null, so the call returns the not-connected
        // result instead of failing.
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new NetworkInfo(false, false, "", 0);
        }
        boolean mobile = info.getType() == ConnectivityManager.TYPE_MOBILE;
        int isp = 0;
        if (mobile) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephony == null ? null : telephony.getNetworkOperator();
            // Only an all-digit operator code is kept, for example "12345" becomes 12345. An
            // empty, null or non-numeric code leaves 0, which means not known.
            if (!TextUtils.isEmpty(operator) && TextUtils.isDigitsOnly(operator)) {
                isp = Integer.parseInt(operator);
            }
        }
        return new NetworkInfo(true, mobile, info.getSubtypeName(), isp);
    }

    public boolean isAvailable() {
        return getCurrent().isAvailable();
    }

    public boolean isMobile() {
        return getCurrent().isMobile();
    }
}
