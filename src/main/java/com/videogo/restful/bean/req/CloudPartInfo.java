/*
 * A mutable request bean whose fields callers fill through setters; GetCloudAllInfoReq and
 * GetCloudPartInfoReq read them into form parameters of the same three names.
 */
package com.videogo.restful.bean.req;

/** Request of one day's cloud recordings of a camera. */
public class CloudPartInfo {
    private String deviceSerial;
    /**
     * An int that stays 0 when never set, and goes into the form as its decimal string.
     */
    private int channelNo;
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

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }
}
