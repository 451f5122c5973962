package com.hikvision.hikconnect.add.component.wificonfig.ap.http;

/** A device setup page's answer: 1 is success, with the security data to authorize the setup. */
public class ApWifiListResp {

    public int statusCode;
    public SecurityInfo SecurityInfo;

    public static class SecurityInfo {
        public String salt;
        public int iterations;
        public String challenge;
    }
}
