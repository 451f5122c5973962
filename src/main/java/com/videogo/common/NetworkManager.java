/*
 * Reads the phone's active network from Android's ConnectivityManager, reached through the context
 * that LocalInfo holds. Nothing is cached: each call asks anew and returns a fresh NetworkState,
 * and isWifi builds on that same read.
 */
package com.videogo.common;

import android.content.Context;
import android.net.ConnectivityManager;

import unnamed.LocalInfo;

/** The phone's network as Android's ConnectivityManager reports it when asked. */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    /** The active network when read: whether it is up, and its kind. */
    public static class NetworkState {
        public final boolean isConnected;
        public final boolean available;
        public final int type;

        NetworkState(boolean isConnected, boolean available, int type) {
            this.isConnected = isConnected;
            this.available = available;
            this.type = type;
        }
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public NetworkState getNetworkState() {
        Context context = LocalInfo.getInstance().getContext();
        // A missing context or manager falls through to the same answer as having no active
        // network.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            // With no active network the state is neither connected nor available, and its type is
            // -1, which matches no ConnectivityManager type.
            return new NetworkState(false, false, -1);
        }
        return new NetworkState(info.isConnected(), info.isAvailable(), info.getType());
    }

    public NetworkState getNetworkInfo() {
        return getNetworkState();
    }

    public boolean isWifi() {
        NetworkState state = getNetworkState();
        // A Wi-Fi network that is present but not connected still gives false.
        return state.isConnected && state.type == ConnectivityManager.TYPE_WIFI;
    }
}
