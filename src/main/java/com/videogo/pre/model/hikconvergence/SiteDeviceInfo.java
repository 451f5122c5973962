package com.videogo.pre.model.hikconvergence;

/**
 * A device that a site asks permissions for: policyId is what the user picks on the screen
 * (-1 all), policyStr the permission policy that the site asked for.
 */
public class SiteDeviceInfo {

    private String deviceSerial;
    private String deviceName;
    private int policyId;
    private String policyStr;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getPolicyId() {
        return policyId;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public String getPolicyStr() {
        return policyStr;
    }
}
