package com.videogo.pre.model.hikconvergence;

/** The site a device belongs to, as the cloud gives it and the local copy keeps it by serial. */
public class DeviceSiteInfo {

    private String deviceSerial;
    private String siteId;
    private String siteName;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }
}
