package com.videogo.remoteplayback;

import com.oblatix.ezplayer.remoteplayback.RemoteListFileCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The recordings of one camera over one day, from the device (CAS search) and the cloud, and the
 * time the user chose in it. A search that finished may be kept for the next play of that day.
 */
public class RemoteFileSearch {
    /** How the cloud's record searches take times. */
    private static final String CLOUD_TIME = "yyyy-MM-dd HH:mm:ss";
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

    /** A finished search is complete only once its day has ended. */
    public boolean isValid() {
        return searchFinished && stopTime.getTimeInMillis() < System.currentTimeMillis();
    }

    /** Searches the camera's cloud recordings of the range into cloudFileList; 0, or the cloud's error. */
    public int searchCloudFiles(Calendar start, Calendar stop, String deviceSerial, int channelNo) {
        try {
            List<CloudFile> files = new RemoteListFileCtrl().queryCloudData(DateTimeUtil.formatDate(start.getTime(), CLOUD_TIME),
                    DateTimeUtil.formatDate(stop.getTime(), CLOUD_TIME), deviceSerial, channelNo);
            cloudFileList = files != null ? files : new ArrayList<CloudFile>();
            return 0;
        } catch (BaseException e) {
            return e.getErrorCode();
        }
    }

    /** Searches the recordings on the device in the range through the CAS server into fileList. */
    public void searchDeviceFiles(DeviceInfoEx device, int channelNo, Calendar start, Calendar stop, String deviceSerial)
            throws BaseException {
        RemoteListFileCtrl ctrl = new RemoteListFileCtrl();
        ctrl.setAbort(abort);
        List<RemoteFileInfo> files = ctrl.searchLocalFilesNew(start.getTime(), stop.getTime(), device, channelNo, deviceSerial);
        fileList = files != null ? files : new ArrayList<RemoteFileInfo>();
    }

    /**
     * What to play from start: the file that holds it, else the first that begins after it (from
     * its beginning), device files before cloud files. The range ends at stop, or sooner where the
     * last recording ends.
     */
    public RemotePlayBackFile findPlayBackFile(Calendar start, Calendar stop) {
        RemotePlayBackFile file = new RemotePlayBackFile();
        file.startTime = start;
        file.stopTime = stop;
        long time = start.getTimeInMillis();
        long next = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        for (int i = 0; i < fileList.size(); i++) {
            RemoteFileInfo info = fileList.get(i);
            last = Math.max(last, info.stopTime.getTimeInMillis());
            if (file.remoteFileInfo == null && info.stopTime.getTimeInMillis() > time && info.startTime.getTimeInMillis() < next) {
                next = Math.max(time, info.startTime.getTimeInMillis());
                file.remoteFileInfo = info;
                file.index = i;
            }
        }
        for (int i = 0; i < cloudFileList.size(); i++) {
            CloudFile cloud = cloudFileList.get(i);
            long begin = DateTimeUtil.toCalendar(cloud.getStartTime()).getTimeInMillis();
            long end = DateTimeUtil.toCalendar(cloud.getStopTime()).getTimeInMillis();
            last = Math.max(last, end);
            if (file.cloudFile == null && end > time && Math.max(time, begin) < next) {
                next = Math.max(time, begin);
                file.remoteFileInfo = null;
                file.cloudFile = cloud;
                file.index = i;
            }
        }
        if (next != Long.MAX_VALUE && next > time) {
            file.startTime = Calendar.getInstance();
            file.startTime.setTimeInMillis(next);
        }
        if (last != Long.MIN_VALUE && last < stop.getTimeInMillis()) {
            file.stopTime = Calendar.getInstance();
            file.stopTime.setTimeInMillis(last);
        }
        return file;
    }
}
