package com.videogo.restful.bean.req;

/** Request of the cloud storage of a device's channel. */
public class GetCloudDevice {
    private String serial;
    private int channelNo;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
