package com.videogo.pre.model.device.add;

/** A device as the cloud's add-device search finds it by serial. */
public class SearchDeviceInfo {

    private String subSerial;
    private String displayName;
    private String deviceCategory;
    private String deviceSubCategory;
    private String model;
    private int availableChannelCount;

    public String getSubSerial() {
        return subSerial;
    }

    /** The name the device shows as. */
    public String getDisplayName() {
        return displayName;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public String getDeviceSubCategory() {
        return deviceSubCategory;
    }

    public String getModel() {
        return model;
    }

    public int getAvailableChannelCount() {
        return availableChannelCount;
    }
}
