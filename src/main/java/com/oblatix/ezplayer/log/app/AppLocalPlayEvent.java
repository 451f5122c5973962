package com.oblatix.ezplayer.log.app;

/**
 * Analytics event of one play through a device login: play type (1 LAN live, 2 LAN playback,
 * 3 live, 4 playback), device, channel, window count, result and times.
 */
public class AppLocalPlayEvent {
    public final int type;
    public final String deviceSerial;
    public final int channelNo;
    public final int windowCount;
    public final long startTime = System.currentTimeMillis();
    public long displayTime;
    public long stopTime;
    public int resultCode;
    public int error;
    public String resolution;

    public AppLocalPlayEvent(int type, String deviceSerial, int channelNo, int windowCount) {
        this.type = type;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        this.windowCount = windowCount;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    @Override
    public String toString() {
        return "app_local_play{type=" + type + ", sn=" + deviceSerial + ", cn=" + channelNo + ", window=" + windowCount
                + ", result=" + resultCode + ", error=" + error + ", resolution=" + resolution
                + ", display=" + (displayTime > 0 ? displayTime - startTime : -1) + ", duration=" + (stopTime - startTime) + "}";
    }
}
