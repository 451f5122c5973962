/*
 * Plays recorded video of one camera channel, from files stored on the device or in the cloud, and
 * chains the files into continuous playback. setFileInfo must come before a start, because
 * startInternal reads the current file from mRemotePlayBackFile. startInternal builds the stream
 * parameters in createEZMediaPlayer and setCloudServerInfo, then creates and starts an
 * EZMediaPlayer. When a file completes, or a listed error occurs, playNextFile stops the player,
 * picks the next file through checkPlayNextFile, getNextPlayBackFile and checkNextPlayFileTime,
 * then starts again. pause, resume and playNextFile lock on the instance, so they cannot overlap
 * one another.
 */
package com.oblatix.ezplayer.streamer.player.playback;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.common.InitParamConverter;
import com.oblatix.ezplayer.common.NetworkHelper;
import com.oblatix.ezplayer.common.StreamClientManager;
import com.oblatix.ezplayer.error.NoException;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.log.app.AppLocalPlayEvent;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.procedure.Call;
import com.oblatix.ezplayer.procedure.Procedure;
import com.oblatix.ezplayer.report.playback.PlayBackReportInfo;
import com.oblatix.ezplayer.streamer.player.PlayerImpl;
import com.oblatix.ezplayer.streamer.source.Source;
import com.oblatix.ezplayer.utils.LogHelper;
import com.oblatix.ezplayer.utils.Utils;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.DateTimeUtil;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import unnamed.ApiClientHolder;
import unnamed.DomainResolver;

/**
 * Playback player that keeps one current file plus the device and cloud file lists, and moves
 * between them by time or by list index.
 */
public class PlaybackPlayerImpl extends PlayerImpl implements PlaybackPlayer {
    private static final String TAG = "Playbacker";

    /**
     * Device file list from setFileInfo; searched by time and by index when choosing the next
     * file.
     */
    private List<RemoteFileInfo> mFileList = null;
    /**
     * Cloud file list from setFileInfo; it is searched the same way as mFileList, and is preferred
     * when the time gap search can use either list.
     */
    private List<CloudFile> mCloudFileList = null;
    /**
     * File now being played, with its start time, list index and overall stop time;
     * checkNextPlayFileTime replaces it on each move to a new file.
     */
    private RemotePlayBackFile mRemotePlayBackFile = null;
    /**
     * Channel number returned by getChannelNo, but only while the current file is a device file.
     */
    private int mChannelNo = -1;
    private ApiClientHolder mVideoGoNetSDK = null;
    private EZMediaPlayer.OnCompletionListener mOnCompletionListener;
    private StreamClientManager mStreamClientManager;
    /**
     * Report for this playback session; start and stop times are stamped on it, and stopInternal
     * sends a clone of it to the log.
     */
    private PlayBackReportInfo mPlayBackReportInfo = null;
    /**
     * Password given to each new player through setSecretKey when non-empty; only the
     * setPlayerSecretKey methods assign it.
     */
    private String mSecretKey = null;
    /**
     * Set after the first 380422 error starts setTicket, so later 380422 errors go to the
     * superclass instead of refreshing the ticket again.
     */
    private boolean mSetTicketed = false;
    /**
     * Speed code from convertPlaybackRate, not a multiplier; createEZMediaPlayer copies it into
     * iPlaybackSpeed, so a chosen speed carries over to the next file.
     */
    private int mPlaybackRate = 1;
    private int mPlayBackMode;

    /**
     * Passes 2 and the source to PlayerImpl, gets the shared API client and stream client manager,
     * and builds the completion listener that every later player will receive.
     */
    public PlaybackPlayerImpl(Context context, Source source) {
        super(context, 2, source);
        mVideoGoNetSDK = ApiClientHolder.getInstance();
        mStreamClientManager = StreamClientManager.getInstance();
        mPlayBackReportInfo = new PlayBackReportInfo();
        initPlayerCallback();
    }

    @Override
    public void setDeviceCamera(DeviceParam device, CameraParam camera, int channelNo, DeviceParam fecDevice) {
        // Only the channel number and the camera serial are read from the arguments; the net type
        // comes from the inherited deviceInfo, which must already be non-null at this point.
        mChannelNo = channelNo;
        mPlayBackReportInfo.deviceNatType = this.getDeviceInfo().getNetType();
        mPlayBackReportInfo.deviceSN = camera.getDeviceSerial();
        mPlayBackReportInfo.deviceChannel = this.getChannelNo();
    }

    private DeviceParam getDeviceInfo() {
        // Both branches return the inherited deviceInfo, so the current file has no effect on the
        // result.
        if (mRemotePlayBackFile == null || mRemotePlayBackFile.remoteFileInfo == null) {
            return deviceInfo;
        }
        return deviceInfo;
    }

    @Override
    public String getDeviceID() {
        // Uses the device serial when device info exists, then the cloud file's serial, and ""
        // when neither is known.
        if (this.getDeviceInfo() != null) {
            return this.getDeviceInfo().getDeviceSerial();
        } else if (mRemotePlayBackFile != null && mRemotePlayBackFile.cloudFile != null) {
            return mRemotePlayBackFile.cloudFile.getSerial();
        } else {
            return "";
        }
    }

    @Override
    public int getChannelNo() {
        // A device file uses the stored mChannelNo; otherwise the camera's channel is used, then
        // the cloud file's channel, and 0 when none is known.
        if (mRemotePlayBackFile == null || mRemotePlayBackFile.remoteFileInfo == null) {
            if (cameraInfo != null) {
                return cameraInfo.getChannelNo();
            } else if (mRemotePlayBackFile != null && mRemotePlayBackFile.cloudFile != null) {
                return mRemotePlayBackFile.cloudFile.getChannelNo();
            } else {
                return 0;
            }
        } else {
            return mChannelNo;
        }
    }

    @Override
    public void setFileInfo(RemotePlayBackFile remoteFile, List<RemoteFileInfo> fileList, List<CloudFile> cloudList) {
        // Stores the references as given; nothing is checked here, and startInternal throws 400001
        // if remoteFile is null.
        mRemotePlayBackFile = remoteFile;
        mFileList = fileList;
        mCloudFileList = cloudList;
    }

    private void initPlayerCallback() {
        // Status is set to 0 before the stop check, so even a stopped player is marked idle; when
        // not stopped, the end of a file moves on to the next one with error 0.
        mOnCompletionListener = new EZMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(EZMediaPlayer ezMediaPlayer) {
                setPlayStatus(0);
                if (stopStatus) {
                    return;
                }
                LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " onCompletion");
                playNextFile(0);
            }
        };
    }

    private void playNextFile(int error) {
        // Work runs on playExecutor, off the player callback thread; stopStatus is checked again
        // because a stop may come between queuing and running.
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " playNextFile:" + error);
        playExecutor.execute(() -> {
            if (stopStatus) {
                return;
            }
            // Holding the instance lock keeps pause and resume from running between the stop and
            // the restart.
            synchronized (PlaybackPlayerImpl.this) {
                // The old player must be stopped before checkPlayNextFile, because stopInternal
                // sets it to null and startInternal only builds a new player when none exists.
                stop().execute();
                if (checkPlayNextFile(error)) {
                    try {
                        // A failed start is reported as a playback failure carrying that
                        // exception's error code.
                        start().execute();
                    } catch (PlayerException e) {
                        sendPlayFailMsg(e.getErrorCode());
                    }
                }
            }
        });
    }

    @Override
    public boolean onDetailError(int error) {
        // Each code in the first group skips to the next file once, guarded by the inherited
        // retryed flag; a second such error goes to the superclass.
        switch (error) {
            case 240029:
            case 245454:
            case 245402:
            case 380355:
            case 380356:
            case 380357:
                if (!retryed) {
                    playNextFile(error);
                    retryed = true;
                    return true;
                }
                break;
            // Error 380422 starts a ticket refresh and restart in the background; the flag stops a
            // second refresh while it stays set.
            case 380422:
                if (!mSetTicketed) {
                    setTicket().async();
                    mSetTicketed = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onDetailError(error);
    }

    @Override
    public void sendPlayFailMsg(int error) {
        // Playback through the NetSDK path keeps the local play event and marks it with result 1
        // and the error; other paths drop the event.
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " mPlayBackMode:" + mPlayBackMode);
        if (isPlayByNetSDK()) {
            if (appLocalPlayEvent != null) {
                appLocalPlayEvent.resultCode = 1;
                appLocalPlayEvent.error = error;
            }
        } else {
            appLocalPlayEvent = null;
        }
        // Aborts the player, stamps the report stop time, then posts message 105 with the error.
        setAbort();
        mPlayBackReportInfo.setStopTime();
        sendMessage(105, error);
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " sendPlayFailMsg:" + error);
    }

    /**
     * Picks the next file and makes it current when checkNextPlayFileTime accepts it; it returns
     * false, after posting a finish message, when nothing is left to play.
     */
    private boolean checkPlayNextFile(int error) {
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        RemoteFileInfo remoteFile = mRemotePlayBackFile.remoteFileInfo;
        RemotePlayBackFile remotePlayBackFile = null;
        if (cloudFile != null) {
            // A time based search comes first. If it finds nothing, the entry after the current
            // index is used. Example: at index 2 of 5 cloud files, index 3 is used from its own
            // start time; at index 4 of 5, playback finishes.
            remotePlayBackFile = getNextPlayBackFile(true);
            if (remotePlayBackFile == null) {
                int index = mRemotePlayBackFile.index;
                if (mCloudFileList != null && mCloudFileList.size() != 0 && index < mCloudFileList.size() - 1) {
                    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile cloud index:" + (index + 1));
                    remotePlayBackFile = new RemotePlayBackFile();
                    remotePlayBackFile.cloudFile = mCloudFileList.get(index + 1);
                    remotePlayBackFile.index = index + 1;
                    remotePlayBackFile.startTime = DateTimeUtil.toCalendar(remotePlayBackFile.cloudFile.getStartTime());
                    remotePlayBackFile.stopTime = mRemotePlayBackFile.stopTime;
                } else {
                    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile CloudFileList null");
                    sendPlayFinishMsg(error);
                    return false;
                }
            } else {
                // With cloud searched first, the time search can still return a device file; a
                // cloud session treats that as the end and finishes.
                if (remotePlayBackFile.cloudFile == null) {
                    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile CloudFile null");
                    sendPlayFinishMsg(error);
                    return false;
                }
            }
            return checkNextPlayFileTime(remotePlayBackFile);
        } else if (remoteFile != null) {
            // Same steps for device files: device list first in the search, then the next index,
            // and a result holding only a cloud file finishes playback.
            remotePlayBackFile = getNextPlayBackFile(false);
            if (remotePlayBackFile == null) {
                int index = mRemotePlayBackFile.index;
                if (mFileList != null && mFileList.size() != 0 && index < mFileList.size() - 1) {
                    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile file index:" + (index + 1));
                    remotePlayBackFile = new RemotePlayBackFile();
                    remotePlayBackFile.remoteFileInfo = mFileList.get(index + 1);
                    remotePlayBackFile.startTime = remotePlayBackFile.remoteFileInfo.startTime;
                    remotePlayBackFile.index = index + 1;
                    remotePlayBackFile.stopTime = mRemotePlayBackFile.stopTime;
                } else {
                    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile FileList null");
                    sendPlayFinishMsg(error);
                    return false;
                }
            } else {
                if (remotePlayBackFile.remoteFileInfo == null) {
                    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile RemoteFileInfo null");
                    sendPlayFinishMsg(error);
                    return false;
                }
            }
            return checkNextPlayFileTime(remotePlayBackFile);
        } else {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile File null");
            sendPlayFinishMsg(error);
            return false;
        }
    }

    /**
     * Accepts a candidate only if it starts strictly after the current file's start and no later
     * than the overall stop time; this keeps playback from looping back or running past the range.
     */
    private boolean checkNextPlayFileTime(RemotePlayBackFile remotePlayBackFile) {
        if (remotePlayBackFile == null || (remotePlayBackFile.cloudFile == null && remotePlayBackFile.remoteFileInfo == null)) {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime File null");
            sendMessage(106, 0);
            return false;
        } else {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime old start time:" + mRemotePlayBackFile.startTime.toString());
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime start time:" + remotePlayBackFile.startTime.toString());
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime stop time:" + remotePlayBackFile.stopTime.toString());
            if (mRemotePlayBackFile.startTime.getTimeInMillis() < remotePlayBackFile.startTime.getTimeInMillis() &&
                    remotePlayBackFile.startTime.getTimeInMillis() <= remotePlayBackFile.stopTime.getTimeInMillis()) {
                // The candidate becomes current both on success and on a time error, so the fields
                // read later describe the rejected file too.
                mRemotePlayBackFile = remotePlayBackFile;
                return true;
            } else {
                LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime time error");
                mRemotePlayBackFile = remotePlayBackFile;
                sendMessage(106, 0);
                return false;
            }
        }
    }

    private void sendPlayFinishMsg(int error) {
        // Error 0 (normal completion) always posts 106. For other errors, 106 is posted only if
        // the next play time is already past the overall stop time, else 105. Example: stop
        // 10:30:00 and next time 10:30:05 gives 106; next time 10:20:00 gives 105.
        int msg = 106;
        if (error != 0) {
            Calendar nextPlayTime = getNextPlayTime();
            if (nextPlayTime != null && nextPlayTime.getTimeInMillis() > mRemotePlayBackFile.stopTime.getTimeInMillis()) {
                msg = 106;
            } else {
                msg = 105;
            }
        }
        // Finish mirrors a failure: abort, stamp the stop time, send the local play event, then
        // post the chosen message.
        setAbort();
        mPlayBackReportInfo.setStopTime();
        submitAppLocalPlayEvent();
        sendMessage(msg, error);
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " sendPlayFinishMsg:" + msg);
    }

    /**
     * Finds which file holds the next play time in three stages: the current file, a list file
     * whose span holds the time, and the first file after a gap. It returns null when the time
     * falls outside both lists.
     */
    private RemotePlayBackFile getNextPlayBackFile(boolean isCloudFirst) {
        Calendar osdTime = getNextPlayTime();
        if (osdTime == null) {
            return null;
        }
        RemotePlayBackFile remotePlayBackFile = new RemotePlayBackFile();
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        RemoteFileInfo remoteFile = mRemotePlayBackFile.remoteFileInfo;
        Calendar stopTime = mRemotePlayBackFile.stopTime;
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " getNextPlayBackFile startTime:" + osdTime.toString());
        // Stage one: if the current file ends after the next time, keep the same file and index
        // but start at the next time, for a continuation within the file.
        if (remoteFile != null && remoteFile.stopTime.getTimeInMillis() > osdTime.getTimeInMillis()) {
            remotePlayBackFile.startTime = osdTime;
            remotePlayBackFile.remoteFileInfo = remoteFile;
            remotePlayBackFile.stopTime = stopTime;
            remotePlayBackFile.index = mRemotePlayBackFile.index;
        } else if (cloudFile != null && (DateTimeUtil.toCalendar(cloudFile.getStopTime())).getTimeInMillis() > osdTime.getTimeInMillis()) {
            remotePlayBackFile.startTime = osdTime;
            remotePlayBackFile.stopTime = stopTime;
            remotePlayBackFile.cloudFile = cloudFile;
            remotePlayBackFile.index = mRemotePlayBackFile.index;
        } else {
            // Stage two: scan each list for a file with start <= time < stop. The isCloudFirst
            // flag sets which list is scanned first, and the first match wins.
            if (isCloudFirst) {
                if (mCloudFileList != null && mCloudFileList.size() > 0) {
                    for (int i = 0; i < mCloudFileList.size(); i++) {
                        CloudFile tmpCloudFile = mCloudFileList.get(i);
                        if ((DateTimeUtil.toCalendar(tmpCloudFile.getStartTime())).getTimeInMillis() <= osdTime.getTimeInMillis() &&
                                osdTime.getTimeInMillis() < (DateTimeUtil.toCalendar(tmpCloudFile.getStopTime())).getTimeInMillis()) {
                            remotePlayBackFile.startTime = osdTime;
                            remotePlayBackFile.stopTime = stopTime;
                            remotePlayBackFile.cloudFile = tmpCloudFile;
                            remotePlayBackFile.index = i;
                            return remotePlayBackFile;
                        }
                    }
                }
                if (mFileList != null && mFileList.size() > 0) {
                    for (int i = 0; i < mFileList.size(); i++) {
                        RemoteFileInfo tmpFile = mFileList.get(i);
                        if (tmpFile.startTime.getTimeInMillis() <= osdTime.getTimeInMillis() &&
                                osdTime.getTimeInMillis() < tmpFile.stopTime.getTimeInMillis()) {
                            remotePlayBackFile.startTime = osdTime;
                            remotePlayBackFile.remoteFileInfo = tmpFile;
                            remotePlayBackFile.stopTime = stopTime;
                            remotePlayBackFile.index = i;
                            return remotePlayBackFile;
                        }
                    }
                }
            } else {
                if (mFileList != null && mFileList.size() > 0) {
                    for (int i = 0; i < mFileList.size(); i++) {
                        RemoteFileInfo tmpFile = mFileList.get(i);
                        if (tmpFile.startTime.getTimeInMillis() <= osdTime.getTimeInMillis() &&
                                osdTime.getTimeInMillis() < tmpFile.stopTime.getTimeInMillis()) {
                            remotePlayBackFile.startTime = osdTime;
                            remotePlayBackFile.remoteFileInfo = tmpFile;
                            remotePlayBackFile.stopTime = stopTime;
                            remotePlayBackFile.index = i;
                            return remotePlayBackFile;
                        }
                    }
                }

                if (mCloudFileList != null && mCloudFileList.size() > 0) {
                    for (int i = 0; i < mCloudFileList.size(); i++) {
                        CloudFile tmpCloudFile = mCloudFileList.get(i);
                        if ((DateTimeUtil.toCalendar(tmpCloudFile.getStartTime())).getTimeInMillis() <= osdTime.getTimeInMillis() &&
                                osdTime.getTimeInMillis() < (DateTimeUtil.toCalendar(tmpCloudFile.getStopTime())).getTimeInMillis()) {
                            remotePlayBackFile.startTime = osdTime;
                            remotePlayBackFile.stopTime = stopTime;
                            remotePlayBackFile.cloudFile = tmpCloudFile;
                            remotePlayBackFile.index = i;
                            return remotePlayBackFile;
                        }
                    }
                }
            }
            // Stage three: the time lies in no file. Each list is checked for whether the time
            // lies between its first start and last stop, which means a gap inside that list.
            boolean isCloudDateOk = false;
            boolean isFileDateOk = false;
            if (isCloudFirst) {
                if (mCloudFileList != null && mCloudFileList.size() > 0) {
                    Calendar startTime = DateTimeUtil.toCalendar(mCloudFileList.get(0).getStartTime());
                    Calendar stopTime2 = DateTimeUtil.toCalendar(mCloudFileList.get(mCloudFileList.size() - 1).getStopTime());
                    if (startTime.getTimeInMillis() <= osdTime.getTimeInMillis() &&
                            stopTime2.getTimeInMillis() > osdTime.getTimeInMillis()) {
                        isCloudDateOk = true;
                    }
                }
                if (mFileList != null && mFileList.size() > 0) {
                    Calendar startTime = mFileList.get(0).startTime;
                    Calendar stopTime2 = mFileList.get(mFileList.size() - 1).stopTime;
                    if (startTime.getTimeInMillis() <= osdTime.getTimeInMillis() &&
                            stopTime2.getTimeInMillis() > osdTime.getTimeInMillis()) {
                        isFileDateOk = true;
                    }
                }
            } else {
                if (mFileList != null && mFileList.size() > 0) {
                    Calendar startTime = mFileList.get(0).startTime;
                    Calendar stopTime2 = mFileList.get(mFileList.size() - 1).stopTime;
                    if (startTime.getTimeInMillis() <= osdTime.getTimeInMillis() &&
                            stopTime2.getTimeInMillis() > osdTime.getTimeInMillis()) {
                        isFileDateOk = true;
                    }
                }
                if (mCloudFileList != null && mCloudFileList.size() > 0) {
                    Calendar startTime = DateTimeUtil.toCalendar(mCloudFileList.get(0).getStartTime());
                    Calendar stopTime2 = DateTimeUtil.toCalendar(mCloudFileList.get(mCloudFileList.size() - 1).getStopTime());
                    if (startTime.getTimeInMillis() <= osdTime.getTimeInMillis() &&
                            stopTime2.getTimeInMillis() > osdTime.getTimeInMillis()) {
                        isCloudDateOk = true;
                    }
                }
            }
            // The cloud list wins whenever its span holds the time, whatever isCloudFirst is.
            // Example: device files 10:00-10:10 and 10:20-10:30, with next time 10:10:15 and no
            // cloud list, give the 10:20 file starting at 10:20.
            if (isCloudDateOk) {
                for (int i = 0; i < mCloudFileList.size(); i++) {
                    CloudFile tmpCloudFile = mCloudFileList.get(i);
                    Calendar startTime = DateTimeUtil.toCalendar(tmpCloudFile.getStartTime());
                    if (osdTime.getTimeInMillis() <= startTime.getTimeInMillis()) {
                        // After a gap, play starts at the file's own start rather than the next
                        // time, so the blank stretch is skipped.
                        remotePlayBackFile.startTime = startTime;
                        remotePlayBackFile.cloudFile = tmpCloudFile;
                        remotePlayBackFile.stopTime = stopTime;
                        remotePlayBackFile.index = i;
                        return remotePlayBackFile;
                    }
                }
            } else if (isFileDateOk) {
                for (int i = 0; i < mFileList.size(); i++) {
                    RemoteFileInfo tmpFile = mFileList.get(i);
                    if (osdTime.getTimeInMillis() <= tmpFile.startTime.getTimeInMillis()) {
                        remotePlayBackFile.startTime = tmpFile.startTime;
                        remotePlayBackFile.remoteFileInfo = tmpFile;
                        remotePlayBackFile.stopTime = stopTime;
                        remotePlayBackFile.index = i;
                        return remotePlayBackFile;
                    }
                }
            }
            // No list covers the time, so the caller falls back to the next list index.
            remotePlayBackFile = null;
        }
        return remotePlayBackFile;
    }

    private Procedure<Unit, NoException> setTicket() {
        // Refreshes the cloud playback ticket for this camera and restarts. The ticket is stored
        // under the key "serial-channel", for example "SERIAL-1".
        return this.procedure(new Call<Unit, NoException>() {
            @Override
            public Unit call() {

                if (stopStatus) {
                    return Unit.INSTANCE;
                }
                try {
                    String strName = cameraInfo.getDeviceSerial() + "-" + cameraInfo.getChannelNo();
                    String ticket = GlobalHolder.remoteParam.getCloudPlaybackTicket(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo());
                    // A null ticket leaves any stored ticket in place; a fetch error is only
                    // logged, and the restart is tried anyway.
                    if (ticket != null) {
                        GlobalHolder.getCloudPlaybackTickets().put(strName, ticket);
                    }
                } catch (Exception e) {
                    LogHelper.w(TAG, e);
                }

                try {
                    if (stopStatus) {
                        return Unit.INSTANCE;
                    }
                    // A restart failure is reported as a playback failure with code 380422, the
                    // same error that started this refresh.
                    restart().execute();
                } catch (Exception e) {
                    sendPlayFailMsg(380422);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        });
    }

    private void setPlayerCallback() {
        // Each new player needs this call, since startInternal creates a fresh EZMediaPlayer for
        // every file.
        getEzMediaPlayer().setCompletionListener(mOnCompletionListener);
    }

    /**
     * Builds the stream init parameters for the current file, logging in to the device when needed.
     */
    private void createEZMediaPlayer() throws PlayerException {
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " createEZMediaPlayer mPlayBackMode:" + mPlayBackMode +
                ", LastLoginStatus:" + (deviceInfo != null ? String.valueOf(deviceInfo.getLastLoginStatus()) : "null"));
        // Cleared first so a parameter set from the previous file is never reused; if no branch
        // below builds one, it stays null.
        sdkInitParam = null;
        // Modes 2, 3 and 4 with a device file may log in to the device. Mode 3 always logs in, and
        // a failed login is rethrown. Modes 2 and 4 log in only if the last login succeeded,
        // ignoring failure, and otherwise call checkLoginDevice.
        if (mRemotePlayBackFile.remoteFileInfo != null &&
                (mPlayBackMode == 3 || mPlayBackMode == 4 || mPlayBackMode == 2)) {
            if (getDeviceInfo() != null && cameraInfo != null) {
                int userID = -1;
                if (mPlayBackMode == 3 ||
                        ((mPlayBackMode == 4 || mPlayBackMode == 2) &&
                                this.deviceInfo.getLastLoginStatus())) {
                    try {
                        userID = getDeviceInfo().login();
                        isLoginedDevice = true;
                    } catch (PlayerException e) {
                        e.printStackTrace();
                        if (mPlayBackMode == 3) {
                            throw e;
                        }
                    }
                } else if (mPlayBackMode == 4 || mPlayBackMode == 2) {
                    checkLoginDevice();
                }
                // Device file is non-null in this branch, so the stream source here is 2.
                sdkInitParam = InitParamConverter.convertStreamInitParam(
                        getDeviceInfo(), cameraInfo, mRemotePlayBackFile.remoteFileInfo != null ? 2 : 3);
                // With a login user id, or in mode 3, both the NetSDK user id and channel fields
                // are filled. Modes 2 and 4 without a login keep the converter's user id and set
                // only the channel.
                if ((mPlayBackMode != 4 && mPlayBackMode != 2) || userID != -1) {
                    sdkInitParam.iNetSDKUserId = userID;
                    sdkInitParam.iChannelNumber = getChannelNo();
                    sdkInitParam.iNetSDKChannelNumber = getChannelNo();
                } else {
                    sdkInitParam.iChannelNumber = getChannelNo();
                }
            }
        } else if (getDeviceInfo() != null && cameraInfo != null) {
            sdkInitParam = InitParamConverter.convertStreamInitParam(
                    getDeviceInfo(), cameraInfo, mRemotePlayBackFile.remoteFileInfo != null ? 2 : 3);
            sdkInitParam.iChannelNumber = getChannelNo();
        } else {
            // No device or camera info (for example a cloud file known only by its own fields):
            // parameters are built by hand from global settings.
            int streamSource = mRemotePlayBackFile.remoteFileInfo != null ? 2 : 3;
            sdkInitParam = getStreamInitParam(streamSource);
        }
        if (sdkInitParam != null) {
            // Applies the stored speed code so the new player starts at the speed last chosen.
            sdkInitParam.iPlaybackSpeed = mPlaybackRate;
        }
    }

    /**
     * Builds parameters from global state and the current file. An empty session id is replaced by
     * the text "NULL", and the channel count is filled only when device info exists. It also
     * copies the serial and channel into the playback report.
     */
    private InitParam getStreamInitParam(int streamSource) {
        InitParam initParam = new InitParam();
        initParam.iStreamInhibit = 0;
        initParam.szHardwareCode = GlobalHolder.globalParam.getHardwareCode();
        initParam.iStreamSource = streamSource;
        initParam.iStreamType = 1;
        initParam.iChannelNumber = getChannelNo();
        initParam.szDevSerial = getDeviceID();
        String sessionID = GlobalHolder.globalParam.getSessionId();
        if (TextUtils.isEmpty(sessionID)) {
            sessionID = "NULL";
        }
        initParam.szClientSession = sessionID;
        initParam.iClnType = GlobalHolder.globalParam.getAppType();
        if (getDeviceInfo() != null) {
            initParam.iChannelCount = getDeviceInfo().getChannelNumber();
        }
        initParam.szLid = OblatixLog.getLifecycleId();
        mPlayBackReportInfo.deviceSN = initParam.szDevSerial;
        mPlayBackReportInfo.deviceChannel = initParam.iChannelNumber;
        return initParam;
    }

    @Override
    public void startInternal() throws PlayerException {
        // Runs only with a current file and no existing player; otherwise it throws 400001. This
        // is why stopInternal must have cleared the old player before a restart.
        if (mRemotePlayBackFile != null && getEzMediaPlayer() == null) {
            if (stopStatus) {
                return;
            }
            // Fails fast with 400012 when the network is unavailable, before any message is posted
            // or login is tried.
            if (!NetworkHelper.getInstance().isAvailable()) {
                throw new PlayerException(400012);
            }
            mPlayBackReportInfo.setStartTime();
            LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " startPlay start time:" + System.currentTimeMillis());
            sendMessage(102, 0);
            createEZMediaPlayer();
            setCloudServerInfo();
            // A non-negative NetSDK user id means the device was logged into, and only then is a
            // local play event created: type 2 for a local device, else 4.
            if (sdkInitParam.iNetSDKUserId >= 0) {
                appLocalPlayEvent = new AppLocalPlayEvent(getDeviceInfo().isLocal() ? 2 : 4, getDeviceID(), getChannelNo(), getScreenCount());
            }
            // stopStatus is checked between slow steps (login, cloud lookup, player start), so a
            // stop during start leaves without starting a player.
            if (stopStatus) {
                return;
            }
            String startTime;
            String stopTime;
            startTime = RemoteListUtil.formatTime(mRemotePlayBackFile.startTime);
            // A logged-in device file stops at that file's own end; every other case stops at the
            // overall range stop time.
            if (sdkInitParam.iNetSDKUserId >= 0 && mRemotePlayBackFile.remoteFileInfo != null) {
                stopTime = RemoteListUtil.formatTime(mRemotePlayBackFile.remoteFileInfo.stopTime);
            } else {
                stopTime = RemoteListUtil.formatTime(mRemotePlayBackFile.stopTime);
            }
            sdkInitParam.szStartTime = startTime;
            sdkInitParam.szStopTime = stopTime;
            sdkInitParam.szFileID = getCloudFileId();
            // With an FEC player present, the new player is also handed to it, with 2, so both
            // hold the same instance.
            if (fecMediaPlayer != null) {
                EZFECMediaPlayer ezFecMediaPlayer = new EZFECMediaPlayer(mStreamClientManager.getEzStreamClientManager(), sdkInitParam);
                setEzMediaPlayer(ezFecMediaPlayer);
                fecMediaPlayer.setEZFECMediaPlayer(ezFecMediaPlayer, 2);
            } else {
                setEzMediaPlayer(new EZMediaPlayer(mStreamClientManager.getEzStreamClientManager(), sdkInitParam));
            }
            setPlayerCallback();
            if (cameraInfo != null && cameraInfo.getConvertStreamParam() != null) {
                getEzMediaPlayer().setPlaybackConvert(
                        cameraInfo.getConvertStreamParam().getBitrate(),
                        cameraInfo.getConvertStreamParam().getResolution(),
                        cameraInfo.getConvertStreamParam().getFrameRate());
            }
            // A secret key is passed only when a matching password was found earlier; an empty key
            // leaves the player without one.
            if (!TextUtils.isEmpty(mSecretKey)) {
                getEzMediaPlayer().setSecretKey(mSecretKey);
            }
            LogHelper.d(TAG, "startTime:" + startTime + ", stopTime:" + stopTime);
            // OSD time starts at the file start, so the next time search has a base before the
            // first frame shows.
            setOSDTime(mRemotePlayBackFile.startTime);
            if (stopStatus) {
                return;
            }
            // The start time and status 1 are set before start(), so stopInternal can tell that a
            // playing session was cut off.
            startPlayTime = SystemClock.elapsedRealtime();
            setPlayStatus(1);
            getEzMediaPlayer().start();
            super.startInternal();
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " startPlay done");
        } else {
            throw new PlayerException(400001);
        }
    }

    private String getCloudFileId() {
        // A file id is sent only in mode 1 with a cloud file; in every other case the player gets
        // null.
        return mPlayBackMode == 1 && mRemotePlayBackFile.cloudFile != null ?
                mRemotePlayBackFile.cloudFile.getFileId() : null;
    }

    /**
     * Fills the cloud server address from the cloud file's download path, shaped "host:port". An
     * empty path triggers a detail query that updates the file in place and then is read again.
     */
    private void setCloudServerInfo() {
        if (mRemotePlayBackFile != null && sdkInitParam != null) {
            CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
            if (cloudFile == null) {
                return;
            }
            String ipPort = cloudFile.getDownLoadPath();
            if (TextUtils.isEmpty(ipPort)) {
                int ret = searchCloudFileInfo(cloudFile, getDeviceID(), getChannelNo());
                if (ret == 0) {
                    ipPort = cloudFile.getDownLoadPath();
                }
            }
            if (!TextUtils.isEmpty(ipPort)) {
                String[] ipPorts = ipPort.split(":");
                // Needs exactly two parts, so a path without a port leaves both fields unset.
                // Example: "name:554" gives host "name" and port 554, with "name" resolved since
                // it is not IPv4.
                if (ipPorts.length == 2) {
                    if (!Utils.isIpV4(ipPorts[0])) {
                        sdkInitParam.szCloudServerIP = DomainResolver.resolve(ipPorts[0]);
                    } else {
                        sdkInitParam.szCloudServerIP = ipPorts[0];
                    }
                    if (TextUtils.isDigitsOnly(ipPorts[1])) {
                        sdkInitParam.iCloudServerPort = Integer.parseInt(ipPorts[1]);
                    }
                }
            }
        }
    }

    private boolean isPlayingCloud() {
        // Stream source 3 is the cloud source, as chosen in createEZMediaPlayer when there is no
        // device file.
        return sdkInitParam != null && sdkInitParam.iStreamSource == 3;
    }

    /**
     * Finds the password whose Utils.getTwiceMD5String value matches the current file's key
     * checksum, ignoring case, then stores it and the checksum. It returns false after posting 112
     * when none match, and also when the file, device or parameters are missing.
     */
    private boolean setPlayerSecretKey(DeviceParam deviceInfo) {
        if (deviceInfo != null && mRemotePlayBackFile != null && sdkInitParam != null) {
            mSecretKey = null;
            sdkInitParam.szPermanetkey = null;
            CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
            RemoteFileInfo deviceFile = mRemotePlayBackFile.remoteFileInfo;
            if (cloudFile != null) {
                // Cloud files try the device password first, then the cloud password.
                if (cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                    String localPassword = deviceInfo.getPassword();
                    String localMd5Password = Utils.getTwiceMD5String(localPassword);
                    String cloudPassword = deviceInfo.getCloudPassword();
                    String cloudMd5Password = Utils.getTwiceMD5String(cloudPassword);
                    if (!TextUtils.isEmpty(localPassword) && localMd5Password.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                        sdkInitParam.szPermanetkey = cloudFile.getKeyChecksum();
                        mSecretKey = localPassword;
                    } else if (!TextUtils.isEmpty(cloudPassword) && cloudMd5Password.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                        sdkInitParam.szPermanetkey = cloudFile.getKeyChecksum();
                        mSecretKey = cloudPassword;
                    } else {
                        sendMessage(112, cloudFile);
                        return false;
                    }
                }
            } else if (deviceFile != null) {
                // Device files try the device password, then the local password. An unencrypted
                // file on an encrypting device uses the device's stored encrypt password as the
                // key.
                if (deviceFile.crypt != 0 && !TextUtils.isEmpty(deviceFile.keyChecksum)) {
                    String localPassword = deviceInfo.getPassword();
                    String localMd5Password = Utils.getTwiceMD5String(localPassword);
                    String deviceFilePs = deviceInfo.getLocalPassword();
                    String deviceFileMd5Ps = Utils.getTwiceMD5String(deviceFilePs);
                    if (!TextUtils.isEmpty(localPassword) && localMd5Password.equalsIgnoreCase(deviceFile.keyChecksum)) {
                        sdkInitParam.szPermanetkey = deviceFile.keyChecksum;
                        mSecretKey = localPassword;
                    } else if (!TextUtils.isEmpty(deviceFilePs) && deviceFileMd5Ps.equalsIgnoreCase(deviceFile.keyChecksum)) {
                        sdkInitParam.szPermanetkey = deviceFile.keyChecksum;
                        mSecretKey = deviceFilePs;
                    } else {
                        sendMessage(112, deviceFile);
                        return false;
                    }
                } else if (deviceFile.crypt == 0 && deviceInfo.isEncrypt() && deviceInfo.getPassword() != null) {
                    sdkInitParam.szPermanetkey = deviceInfo.getEncryptPwd();
                    mSecretKey = deviceInfo.getPassword();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same checksum match with one given password; on success it becomes mSecretKey, and a
     * mismatch posts 112 and returns false.
     */
    private boolean setPlayerSecretKey(String password) {
        if (mRemotePlayBackFile != null && sdkInitParam != null) {
            mSecretKey = null;
            sdkInitParam.szPermanetkey = null;
            CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
            RemoteFileInfo deviceFile = mRemotePlayBackFile.remoteFileInfo;
            if (cloudFile != null) {
                if (cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                    String md5Password = Utils.getTwiceMD5String(password);
                    if (!TextUtils.isEmpty(password) && md5Password.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                        sdkInitParam.szPermanetkey = cloudFile.getKeyChecksum();
                        mSecretKey = password;
                    } else {
                        sendMessage(112, cloudFile);
                        return false;
                    }
                }
            } else if (deviceFile != null) {
                if (deviceFile.crypt != 0 && !TextUtils.isEmpty(deviceFile.keyChecksum)) {
                    String md5Password = Utils.getTwiceMD5String(password);
                    if (!TextUtils.isEmpty(password) && md5Password.equalsIgnoreCase(deviceFile.keyChecksum)) {
                        sdkInitParam.szPermanetkey = deviceFile.keyChecksum;
                        mSecretKey = password;
                    } else {
                        sendMessage(112, deviceFile);
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void stopInternal() {
        // A stop while still playing marks the local play event as failed with -2 before status
        // drops to 0.
        if (getPlayStatus() == 1 && appLocalPlayEvent != null) {
            appLocalPlayEvent.resultCode = 1;
            appLocalPlayEvent.error = -2;
        }
        setPlayStatus(0);
        if (getEzMediaPlayer() == null) {
            return;
        }
        Calendar osdTime = getOSDTime();
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " stopPlay:" +
                (osdTime != null ? osdTime.toString() : "end"));
        // The superclass stop runs before the player stops; statistics are read before the player
        // reference is cleared, since it is needed for them.
        super.stopInternal();
        getEzMediaPlayer().stop();
        // Logs out only when this session logged in during createEZMediaPlayer.
        if (isLoginedDevice && getDeviceInfo() != null) {
            getDeviceInfo().logout();
        }
        getPlayStatistics(getEzMediaPlayer().getRootStatistics(), getEzMediaPlayer().getSubStatistics(), mPlayBackReportInfo);
        setEzMediaPlayer(null);
        submitAppLocalPlayEvent();
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " stopPlay release");
    }

    private void getPlayStatistics(String rootStatic, String[] subStatic, PlayBackReportInfo reportInfo) {
        // Copies the sub statistics and clones the report, so the background task works on a
        // snapshot that later playback cannot change.
        String[] subArray = new String[subStatic != null ? subStatic.length : 0];
        if (subStatic != null) {
            System.arraycopy(subStatic, 0, subArray, 0, subStatic.length);
        }
        final PlayBackReportInfo finalPlayBackReportInfo = reportInfo.clone();
        GlobalHolder.getLocalExecutor().execute(() -> {
            // Reports go out only for non-local devices that returned root statistics; the play
            // mode is stamped on the copy as playBackPath.
            if (!deviceInfo.isLocal() && rootStatic != null) {
                finalPlayBackReportInfo.playBackPath = mPlayBackMode;
                finalPlayBackReportInfo.setStopTime();
                finalPlayBackReportInfo.setRootStaticJson(rootStatic);
                finalPlayBackReportInfo.addSubReportInfo(subArray);
                OblatixLog.group(finalPlayBackReportInfo.getAllJSONString());
            }
        });
    }

    @Override
    public Procedure<Unit, PlayerException> pause() {
        return this.procedure(new Call<Unit, PlayerException>() {
            @Override
            public Unit call() throws PlayerException {
                // Locks the instance like playNextFile, so a pause cannot land between a stop and
                // a new start. No player throws 400001, while a stopped player returns quietly.
                synchronized (PlaybackPlayerImpl.this) {
                    if (getEzMediaPlayer() == null) {
                        throw new PlayerException(400001);
                    }
                    if (stopStatus) {
                        return Unit.INSTANCE;
                    }
                    int ret;
                    Calendar osdTime = getOSDTime();
                    if (isPlayingCloud()) {
                        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " pauseCloudPlayback:" +
                                (osdTime != null ? osdTime.toString() : "end"));
                        // Cloud pause returns an SDK code, where nonzero becomes a
                        // PlayerException; the device path result is not checked.
                        ret = getEzMediaPlayer().pauseCloudPlayback();
                        if (ret != 0) {
                            throw new PlayerException(PlayerException.convertSdkError(ret));
                        }
                    } else {
                        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " pause:" +
                                (osdTime != null ? osdTime.toString() : "end"));
                        getEzMediaPlayer().pausePlayback();
                    }
                    return Unit.INSTANCE;
                }
            }
        });
    }

    @Override
    public Procedure<Unit, PlayerException> resume() {
        return this.procedure(new Call<Unit, PlayerException>() {
            @Override
            public Unit call() throws PlayerException {
                synchronized (PlaybackPlayerImpl.this) {
                    // Mirrors pause: same lock, same 400001 for a missing player, and only the
                    // cloud path checks the SDK return code.
                    if (getEzMediaPlayer() == null) {
                        throw new PlayerException(400001);
                    }
                    if (stopStatus) {
                        return Unit.INSTANCE;
                    }
                    int ret;
                    if (isPlayingCloud()) {
                        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " resumeCloudPlayback");
                        ret = getEzMediaPlayer().resumeCloudPlayback();
                        if (ret != 0) {
                            throw new PlayerException(PlayerException.convertSdkError(ret));
                        }
                    } else {
                        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " resume");
                        getEzMediaPlayer().resumePlayback();
                    }
                    return Unit.INSTANCE;
                }
            }
        });
    }

    @Override
    public Procedure<Unit, PlayerException> seekCloudPlayback(Calendar startTime) {
        return this.procedure(new Call<Unit, PlayerException>() {
            @Override
            public Unit call() throws PlayerException {
                // Unlike pause and resume, a missing player returns without error and takes no
                // lock.
                if (getEzMediaPlayer() == null) {
                    return Unit.INSTANCE;
                }
                if (stopStatus) {
                    return Unit.INSTANCE;
                }
                LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " seekCloudPlayback:" + String.valueOf(startTime));
                int ret = getEzMediaPlayer().seekCloudPlayback(RemoteListUtil.formatTime(startTime));
                if (ret != 0) {
                    throw new PlayerException(PlayerException.convertSdkError(ret));
                }
                // OSD time moves only after a successful seek, so a failed seek leaves the next
                // file search on the old position.
                setOSDTime(startTime);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public Procedure<Boolean, NoException> adjustPlaySpeed(final float rate) {
        return this.procedure(new Call<Boolean, NoException>() {
            @Override
            public Boolean call() {
                // Returns FALSE without changing the stored speed when there is no player, when
                // stopped, or when the player rejects the code.
                if (getEzMediaPlayer() == null || stopStatus) {
                    return Boolean.FALSE;
                }
                int value = convertPlaybackRate(rate);
                if (getEzMediaPlayer().setPlaybackRate(value)) {
                    // The stored code is applied to later files through createEZMediaPlayer.
                    mPlaybackRate = value;
                    LogHelper.d(TAG, "adjustPlaySpeed success:" + mPlaybackRate);
                    return Boolean.TRUE;
                } else {
                    LogHelper.d(TAG, "adjustPlaySpeed fail:" + mPlaybackRate);
                    return Boolean.FALSE;
                }
            }
        });
    }

    /**
     * Copies the osdTime field before adding the offset, so the field itself is never changed.
     * Example: OSD 10:00:00 in mode 2 gives 10:00:02.
     */
    private Calendar getNextPlayTime() {
        Calendar nextPlayTime;
        if (osdTime != null) {
            nextPlayTime = Calendar.getInstance();
            nextPlayTime.setTimeInMillis(osdTime.getTimeInMillis());
        } else {
            nextPlayTime = getOSDTime();
        }
        if (nextPlayTime != null) {
            nextPlayTime.add(Calendar.MILLISECOND, getStopTimeOffset());
        }
        return nextPlayTime;
    }

    @Override
    public PlayBackReportInfo getPlayBackReportInfo() {
        return mPlayBackReportInfo;
    }

    @Override
    public String getPlayTypeString() {
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " getPlayType:" + getPlayType());
        // Each known mode gets its own label prefix, and any other mode keeps the default one; the
        // play type text from Utils follows.
        String playTypeStr = "未知->";
        switch (mPlayBackMode) {
            case 0:
                playTypeStr = "时间轴回放->";
                break;
            case 1:
                playTypeStr = "列表回放->";
                break;
            case 2:
                playTypeStr = "消息回放->";
                break;
            case 3:
                playTypeStr = "局域网列表回放->";
                break;
            case 4:
                playTypeStr = "HC回放->";
                break;
        }
        return playTypeStr + Utils.getPlayTypeString(getPlayType(), sdkInitParam);
    }

    @Override
    public int getStopTimeOffset() {
        // Offset in milliseconds added to the OSD time to get the next play time: 500 for modes 1
        // and 5, 2000 for mode 2, and 10000 for any other mode.
        switch (mPlayBackMode) {
            case 1:
            case 5:
                return 500;
            case 2:
                return 2 * 1000;
            default:
                return 10 * 1000;
        }
    }

    @Override
    public int searchCloudFileInfo(CloudFile cloudFile, String deviceSerial, int channelNo) {
        CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
        cloudDetailInfo.setFileIds(cloudFile.getFileId());
        cloudDetailInfo.setDeviceSerial(deviceSerial);
        List<CloudFile> cloudFileList = null;
        boolean isFileListUpdated = false;
        for (int loop = 0; loop < 2; loop++) {
            if (stopStatus) {
                break;
            }
            try {
                cloudFileList = mVideoGoNetSDK.queryCloudDetailFiles(cloudDetailInfo);
                // Any reply ends the loop, so an empty list counts as failure and is not retried;
                // only an exception leads to the second try.
                break;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
        }
        if (cloudFileList != null && cloudFileList.size() > 0) {
            cloudFile.copy(cloudFileList.get(0));
            isFileListUpdated = true;
        }
        if (isFileListUpdated) {
            return 0;
        }
        return -1;
    }

    /**
     * Maps a speed multiplier to the player's speed code, with exact float comparison. Example:
     * 0.5 gives 3 and 8 gives 6, while any value not listed, such as 3.0, falls back to 1.
     */
    private int convertPlaybackRate(float rate) {
        if (rate == 0.0625f) {
            return 9;
        } else if (rate == 0.125f) {
            return 7;
        } else if (rate == 0.25f) {
            return 5;
        } else if (rate == 0.5f) {
            return 3;
        } else if (rate == 1) {
            return 1;
        } else if (rate == 2) {
            return 2;
        } else if (rate == 4) {
            return 4;
        } else if (rate == 8) {
            return 6;
        } else if (rate == 16) {
            return 8;
        } else {
            return 1;
        }
    }

    @Override
    public int getStartTimeOffset() {
        // Fixed 12000 milliseconds, whatever the mode.
        return 12 * 1000;
    }
}
