package com.hikvision.hikconnect.add.component.wificonfig.ap.http;

/** The Wi-Fi set on a device's setup page, with the authorization made from its verification code. */
public class ApConfigReq {

    public String authorization;
    public WifiInfo WifiInfo;

    /** The Wi-Fi to join; the password is encrypted. */
    public static class WifiInfo {
        public String ssid;
        public String password;
    }
}
