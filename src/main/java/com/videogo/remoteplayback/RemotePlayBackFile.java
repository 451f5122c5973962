package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

/** What a playback plays: a time range and the device or cloud file it begins in. */
public class RemotePlayBackFile {
    public Calendar startTime;
    public Calendar stopTime;
    public RemoteFileInfo remoteFileInfo;
    public CloudFile cloudFile;
    /** Index of the file in its search list. */
    public int index;
}
