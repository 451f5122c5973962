package com.videogo.data.constant;

import unnamed.LocalInfo;

/** The cloud server's address, from the server address setting. */
public final class ServerAddressManager {

    private ServerAddressManager() {
    }

    /** The address as https when asked, with its scheme or without. */
    public static String getServerAddress(boolean https, boolean withScheme) {
        String url = LocalInfo.getServerUrl();
        if (https) {
            url = url.replaceFirst("^http://", "https://");
        }
        return withScheme ? url : url.replaceFirst("^[a-z]+://", "");
    }
}
