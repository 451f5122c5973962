package com.videogo.devicemgt.add;

/** How a device being added joins the network. */
public enum NetConfigType {
    AP_MODE,
    LINE_CONNECT,
    /** A wireless bridge, given the Wi-Fi from the phone by its own wireless setup. */
    W2S_WIRELESS
}
