package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The recordings of one camera over one day, from the device (CAS search) and the cloud, and the
 * time the user chose in it. A search that finished may be kept for the next play of that day.
 */
public class RemoteFileSearch {
    /** Recordings on the device, in time order. */
    public List<RemoteFileInfo> fileList = new ArrayList<>();
    /** Recordings in the cloud, in time order. */
    public List<CloudFile> cloudFileList = new ArrayList<>();
    /** The time chosen to play from; a play without a start begins no earlier. */
    public Calendar selectedTime;
    /** A play without a start ends no later than this. */
    public Calendar endTime;
    /** The day searched: from its start to its end. */
    public Calendar startTime;
    public Calendar stopTime;
    /** Set when the play is stopped, so that a search under way ends. */
    public volatile boolean abort;
    public boolean searchFinished;

    public RemoteFileSearch() {
        setSelectedDate(Calendar.getInstance());
    }

    /** Searches the day of the date, from the date's time on. */
    public void setSelectedDate(Calendar date) {
        selectedTime = (Calendar) date.clone();
        startTime = (Calendar) date.clone();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        stopTime = (Calendar) startTime.clone();
        stopTime.add(Calendar.DAY_OF_MONTH, 1);
        stopTime.add(Calendar.MILLISECOND, -1);
        endTime = stopTime;
    }

    public boolean hasResult() {
        return hasLocalFile() || hasCloudFile();
    }

    public boolean hasCloudFile() {
        return cloudFileList != null && !cloudFileList.isEmpty();
    }

    public boolean hasLocalFile() {
        return fileList != null && !fileList.isEmpty();
    }

    /** A finished search whose day has not ended yet is still complete. */
    public boolean isValid() {
        return searchFinished && stopTime.getTimeInMillis() > System.currentTimeMillis() - 60 * 60 * 1000L;
    }
}
