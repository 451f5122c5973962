package com.videogo.devicemgt.add;

/** How a device being added joins the network. */
public enum NetConfigType {
    AP_MODE,
    LINE_CONNECT
}
