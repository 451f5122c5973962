package com.videogo.eventbus;

/**
 * A step of a clip download: its status code (102 writing, 112 needs the video password, 126
 * finished, 127 or another code failed), the error beside it, and the camera it is of.
 */
public class PlaybackDownloadEvent {
    public final int status;
    public final int errorCode;
    public String deviceSerial;
    public int channelNo;
    public boolean isFinished;

    public PlaybackDownloadEvent(int status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    public PlaybackDownloadEvent(int status, int errorCode, String deviceSerial, int channelNo) {
        this(status, errorCode);
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }
}
