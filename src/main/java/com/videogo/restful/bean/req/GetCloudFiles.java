/*
 * A mutable request bean of seven fields, each with a getter and setter, naming one camera by
 * serial and channel, a time range, a file type and a page given by pageSize and pageStart. It
 * checks nothing and holds values as given.
 */
package com.videogo.restful.bean.req;

/** Request of the cloud recordings of one camera in a time range, one page of them. */
public class GetCloudFiles {
    /**
     * The times are plain strings kept unparsed, so their format is whatever the caller wrote.
     */
    private String startTime;
    private String endTime;
    /**
     * The int fields stay 0 when their setter is never called, so an unset type, page size or page
     * start is 0.
     */
    private int fileType;
    private int pageSize;
    private int pageStart;
    private String deviceSerial;
    private int channelNo;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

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
}
