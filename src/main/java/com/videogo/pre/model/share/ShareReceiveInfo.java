package com.videogo.pre.model.share;

/**
 * A device share offered to the user by its owner.
 */
public class ShareReceiveInfo {

    private int shareId;
    private String subSerial;
    private String deviceName;
    private String owner;

    public int getShareId() {
        return shareId;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOwner() {
        return owner;
    }
}
