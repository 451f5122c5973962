package com.videogo.restful.bean.req;

/** Request of the days of a month that a camera has cloud recordings of a kind on. */
public class SearchCloudHasDateTime {
    private String deviceSerial;
    private int channelNo;
    private int fileType;
    /** A time of the month asked for, yyyy-MM-dd HH:mm:ss. */
    private String searchDate;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }
}
