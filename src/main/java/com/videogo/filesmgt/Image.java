package com.videogo.filesmgt;

/** A picture or video the app saved of a camera: its files and the time range it holds. */
public class Image {
    public String deviceId;
    public int channelNo;
    public String filePath;
    public String thumbnailsPath;
    public long startTime;
    public long stopTime;
    public long createTime;
}
