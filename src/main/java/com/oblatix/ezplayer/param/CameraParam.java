package com.oblatix.ezplayer.param;

import java.io.File;

/**
 * A camera (channel) as the engine plays it: its quality, its stream server, and where its
 * captures and recordings go (the app's folder, by serial, channel and time).
 */
public class CameraParam {

    private final String deviceSerial;
    private final int channelNo;
    private int videoLevel = 2;
    private String vtmIp;
    private int vtmPort;
    private ConvertStreamParam convertStreamParam;

    /** Bit rate, resolution and frame rate a playback is converted to. */
    public static class ConvertStreamParam {
        private final int bitrate;
        private final int resolution;
        private final int frameRate;

        public ConvertStreamParam(int bitrate, int resolution, int frameRate) {
            this.bitrate = bitrate;
            this.resolution = resolution;
            this.frameRate = frameRate;
        }

        public int getBitrate() {
            return bitrate;
        }

        public int getResolution() {
            return resolution;
        }

        public int getFrameRate() {
            return frameRate;
        }
    }

    public CameraParam(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getCameraId() {
        return deviceSerial + "-" + channelNo;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getVtmIp() {
        return vtmIp;
    }

    public int getVtmPort() {
        return vtmPort;
    }

    public void setVtmInfo(String vtmIp, int vtmPort) {
        this.vtmIp = vtmIp;
        this.vtmPort = vtmPort;
    }

    public ConvertStreamParam getConvertStreamParam() {
        return convertStreamParam;
    }

    public void setConvertStreamParam(ConvertStreamParam convertStreamParam) {
        this.convertStreamParam = convertStreamParam;
    }

    /** Picture and thumbnail paths, without their extension, of a capture at the time. */
    public String[] getCaptureFilePath(long time) {
        return paths("Pictures", time);
    }

    /** Video and thumbnail paths, without their extension, of a recording begun at the time. */
    public String[] getRecordFilePath(long time) {
        return paths("Videos", time);
    }

    private String[] paths(String folder, long time) {
        String name = deviceSerial + "_" + channelNo + "_" + time;
        File files = new File(DeviceParam.filePath(), folder);
        File thumbnails = new File(DeviceParam.filePath(), "Thumbnails");
        files.mkdirs();
        thumbnails.mkdirs();
        return new String[] {new File(files, name).getPath(), new File(thumbnails, name).getPath()};
    }

    /** Told of each capture saved; the app keeps them in its own album. */
    public void onCaptureSuccess(String picturePath, String thumbnailPath, long time) {
    }

    /** Told of each recording begun. */
    public void onRecordStartSuccess(String videoPath, String thumbnailPath, long time) {
    }
}
