package com.hikvision.hikconnect.add.component.wificonfig.ap;

/** The device being set up over its hotspot: its serial and verification code. */
public class ApConfigInfo {

    private final String deviceSerial;
    private final String verifyCode;

    public ApConfigInfo(String deviceSerial, String verifyCode) {
        this.deviceSerial = deviceSerial;
        this.verifyCode = verifyCode;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
