package com.hikvision.hikconnect.add.component.wificonfig.ap.http;

/** A device's answer to the Wi-Fi set on its setup page: status 1 is success, else an error code. */
public class ApWifiConfigResp {

    public int statusCode;
    public int errorCode;
}
