package com.videogo.pre.http.bean.isapi;

/** The hub's network capability. */
public class NetworkCapResp {
    public Boolean isSupportWirelessDial;
}
