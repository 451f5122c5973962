package com.videogo.restful.bean.req;

/** Request of cloud file details: comma-separated file ids of one device. */
public class CloudDetailInfo {
    private String fileIds;
    private String deviceSerial;

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
