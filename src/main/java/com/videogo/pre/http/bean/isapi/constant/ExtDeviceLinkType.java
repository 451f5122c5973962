package com.videogo.pre.http.bean.isapi.constant;

/** How a zone or device is joined to the hub. */
public enum ExtDeviceLinkType {
    wired, wireless
}
