package com.mcu.iVMS.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.LocalInfo;

/** The phone's network state. */
public class NetStatusUtil {

    /** True on a local network (Wi-Fi or Ethernet), where devices can be searched for. */
    public static boolean isLanConnected() {
        ConnectivityManager manager = (ConnectivityManager) LocalInfo.getInstance().context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }
}
