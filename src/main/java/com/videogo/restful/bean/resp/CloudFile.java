/*
 * Holds one recording's details; the times stay strings and become epoch milliseconds only when
 * getStartMillis or getStopMillis asks DateTimeUtil.toCalendar. copy overwrites every field from
 * another instance, so an object already held in a list can take details fetched later in place.
 * cloud starts true; fileType, fileName and fileSize have setters here but no getters.
 */
package com.videogo.restful.bean.resp;

import com.videogo.util.DateTimeUtil;

import java.util.Calendar;

/**
 * A recording kept in the cloud (or, with cloud false, one of the device's shown in the same list).
 * Times read yyyyMMddHHmmss or yyyy-MM-dd HH:mm:ss; downLoadPath is "host:port" of its server.
 */
public class CloudFile {
    private String fileId;
    private String serial;
    private int channelNo;
    private String startTime;
    private String stopTime;
    private String downLoadPath;
    private String coverPic;
    private int crypt;
    /**
     * RemoteListUtil.getDecryptKey compares this, ignoring case, with the twice-MD5 of each of the
     * device's passwords to find the one that opens the file.
     */
    private String keyChecksum;
    /**
     * Starts true, so a file counts as a cloud file unless setCloud(false) or copy clears it.
     */
    private boolean cloud = true;
    private int fileType;
    private String fileName;
    private long fileSize;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public long getStartMillis() {
        Calendar time = DateTimeUtil.toCalendar(startTime);
        // When toCalendar gives null, 0 is returned instead of throwing, so callers get the epoch
        // for a missing time.
        return time != null ? time.getTimeInMillis() : 0;
    }

    public long getStopMillis() {
        Calendar time = DateTimeUtil.toCalendar(stopTime);
        return time != null ? time.getTimeInMillis() : 0;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getCrypt() {
        return crypt;
    }

    public void setCrypt(int crypt) {
        this.crypt = crypt;
    }

    public String getKeyChecksum() {
        return keyChecksum;
    }

    public void setKeyChecksum(String keyChecksum) {
        this.keyChecksum = keyChecksum;
    }

    public boolean isCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /** Takes the details the cloud returned for this file. */
    public void copy(CloudFile other) {
        // All thirteen fields are taken, the setter-only ones and cloud included; other must not
        // be null, as reading its first field would throw a NullPointerException.
        fileId = other.fileId;
        serial = other.serial;
        channelNo = other.channelNo;
        startTime = other.startTime;
        stopTime = other.stopTime;
        downLoadPath = other.downLoadPath;
        coverPic = other.coverPic;
        crypt = other.crypt;
        keyChecksum = other.keyChecksum;
        cloud = other.cloud;
        fileType = other.fileType;
        fileName = other.fileName;
        fileSize = other.fileSize;
    }
}
