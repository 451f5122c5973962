/*
 * Plays back recorded video for one device channel, from files stored on the device or from cloud
 * files, and moves on by itself to the next file when one ends or fails. The caller sets the
 * device and camera with setDeviceCamera and the starting file plus both candidate lists with
 * setFileInfo, then calls start, which builds the stream InitParam, resolves the cloud server and
 * decryption key, and creates and starts an EZMediaPlayer. Completion and certain detail errors go
 * through playNextFile. That path runs stop and start on playExecutor while holding the object
 * lock. checkPlayNextFile and getNextPlayBackFile use the current on-screen (OSD) time to choose
 * the next file. Results reach listeners through sendMessage codes, and playback statistics are
 * logged when playback stops.
 */
package com.oblatix.ezplayer.remoteplayback;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.common.InitParamConverter;
import com.oblatix.ezplayer.common.NetworkHelper;
import com.oblatix.ezplayer.common.StreamClientManager;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.log.app.AppLocalPlayEvent;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.player.Player;
import com.oblatix.ezplayer.realplay.IFECMediaPlayer;
import com.oblatix.ezplayer.report.playback.PlayBackReportInfo;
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

import unnamed.ApiClientHolder;
import unnamed.DomainResolver;

public class MediaPlayback extends Player implements IMediaPlayback {
    private static final String TAG = "MediaPlayback";
    /**
     * Device-stored files the playback can move through; checkPlayNextFile indexes into this list
     * by the current file's index.
     */
    private List<RemoteFileInfo> mFileList = null;
    /**
     * Cloud files the playback can move through, searched by time in getNextPlayBackFile and
     * indexed by position in checkPlayNextFile.
     */
    private List<CloudFile> mCloudFileList = null;
    /**
     * File currently being played; it is replaced whenever the playback moves to another file, and
     * it decides which device and channel the getters return.
     */
    private RemotePlayBackFile mRemotePlayBackFile = null;
    /**
     * Channel number given to setDeviceCamera; getChannelNo returns it only while the current file
     * is a device-stored one.
     */
    private int mChannelNo = -1;
    private ApiClientHolder mVideoGoNetSDK = null;
    private PlayBackReportInfo mPlayBackReportInfo = null;
    private StreamClientManager mStreamClientManager;
    private DeviceParam subordinateDeviceInfo;
    /**
     * Password that matched the file's key checksum; start passes it to the player when it is not
     * empty, and each setPlayerSecretKey call first resets it to null.
     */
    private String mSecretKey = null;
    /**
     * Set after the first 380422 detail error, so that setTicket runs at most once for the life of
     * this object.
     */
    private boolean mSetTicketed = false;
    /**
     * Rate code from convertPlaybackRate, default 1; createEZMediaPlayer copies it into each new
     * InitParam, so the speed carries over when playback moves to the next file.
     */
    private int mPlaybackRate = 1;
    /**
     * Set when playNextFile begins the move to another file; handlePlaySuccess reads it, and
     * isOSDTimeFinish clears it when the OSD time is still inside the range.
     */
    private boolean mCompleted = false;
    private int mPlaybackSpeed = 0;
    /**
     * Mode passed to the constructor; it selects the login path, the stop-time offset, whether a
     * file id is sent, and the label in getPlayTypeString.
     */
    private int mPlayBackMode;
    private EZMediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * Gets the shared API and stream-client singletons and builds the completion listener once;
     * setPlayerCallback attaches that listener to each player that start creates.
     */
    public MediaPlayback(Context context, int playBackMode) {
        super(context, 2);
        this.mPlayBackMode = playBackMode;
        mVideoGoNetSDK = ApiClientHolder.getInstance();
        mStreamClientManager = StreamClientManager.getInstance();
        mPlayBackReportInfo = new PlayBackReportInfo();
        initPlayerCallback();
    }

    /**
     * The report's channel is read through getChannelNo, whose result depends on the current file,
     * so the value recorded here changes with whether setFileInfo was called first.
     */
    @Override
    public void setDeviceCamera(DeviceParam deviceInfo, CameraParam cameraInfo, int chanNo, DeviceParam subDeviceInfo) {
        super.setDeviceCamera(deviceInfo, cameraInfo);
        subordinateDeviceInfo = subDeviceInfo;
        mChannelNo = chanNo;
        mPlayBackReportInfo.deviceNatType = getDeviceInfo().getNetType();
        mPlayBackReportInfo.deviceSN = cameraInfo.getDeviceSerial();
        mPlayBackReportInfo.deviceChannel = getChannelNo();
    }

    /**
     * For a device-stored file, returns the main device. For a cloud file or when no file is set,
     * returns the subordinate device, or the main device if there is none.
     */
    private DeviceParam getDeviceInfo() {
        if (mRemotePlayBackFile != null && mRemotePlayBackFile.remoteFileInfo != null) {
            return deviceInfo;
        } else {
            return getSubordinateDeviceInfo();
        }
    }

    private DeviceParam getSubordinateDeviceInfo() {
        if (subordinateDeviceInfo != null) {
            return subordinateDeviceInfo;
        } else {
            return deviceInfo;
        }
    }

    /**
     * Falls back to the cloud file's serial only when no device is known at all, and returns an
     * empty string when nothing is set.
     */
    @Override
    public String getDeviceID() {
        if (getDeviceInfo() != null) {
            return getDeviceInfo().getDeviceSerial();
        } else if (mRemotePlayBackFile != null && mRemotePlayBackFile.cloudFile != null) {
            return mRemotePlayBackFile.cloudFile.getSerial();
        }
        return "";
    }

    /**
     * Lookup order: the stored channel for device files, then the camera's channel, then the cloud
     * file's channel, and 0 when none of these is available.
     */
    @Override
    public int getChannelNo() {
        if (mRemotePlayBackFile != null && mRemotePlayBackFile.remoteFileInfo != null) {
            return mChannelNo;
        } else if (cameraInfo != null) {
            return cameraInfo.getChannelNo();
        } else if (mRemotePlayBackFile != null && mRemotePlayBackFile.cloudFile != null) {
            return mRemotePlayBackFile.cloudFile.getChannelNo();
        }
        return 0;
    }

    @Override
    public void setFileInfo(RemotePlayBackFile file, List<RemoteFileInfo> fileList, List<CloudFile> cloudFileList) {
        mRemotePlayBackFile = file;
        mFileList = fileList;
        mCloudFileList = cloudFileList;
    }

    /**
     * Returns early after a stop so that a player ended by stop does not trigger a move to the
     * next file. Otherwise it advances with error 0.
     */
    private void initPlayerCallback() {
        //播放结束回调
        mOnCompletionListener = new EZMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(EZMediaPlayer mp) {
                setPlayStatus(0);
                if (stopStatus) {
                    return;
                }
                LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " onCompletion");
                playNextFile(0);
            }
        };
    }

    /**
     * The error is passed to checkPlayNextFile and then to sendPlayFinishMsg, where a nonzero
     * value can change which finish code is sent.
     */
    private void playNextFile(final int error) {
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " playNextFile:" + error);
        mCompleted = true;
        // Runs off the caller's thread because stop and start are synchronized and start can block
        // on login and network queries.
        playExecutor.execute(() -> {
            if (stopStatus) {
                return;
            }
            // Inside a lambda, this is the MediaPlayback instance, so this block takes the same
            // monitor as the synchronized start and stop. A user call cannot interleave with the
            // teardown and rebuild.
            synchronized (this) {
                stop();
                if (checkPlayNextFile(error)) {
                    try {
                        start();
                    } catch (PlayerException e) {
                        sendPlayFailMsg(e.getErrorCode());
                    }
                }
            }
        });
    }

    /**
     * Clears retryed so that a later 245402 error may again trigger one move to the next file. It
     * moves the play status to 2 (start sets it to 1, stop sets it to 0).
     */
    @Override
    public void handlePlaySuccess(EZMediaPlayer ezMediaPlayer) {
        retryed = false;
        int lastStatus = getPlayStatus();
        setPlayStatus(2);
        setPlayType(convertPlayType());
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " handlePlaySuccess client type:" + getPlayType() + ", mCompleted:" + mCompleted + ", playStatus:" + lastStatus);
        LogHelper.d(TAG, ezMediaPlayer.getVideoWidth() + ":" + ezMediaPlayer.getVideoHeight());
        // In mode 2, if the player has just come up after a file change or from a status other
        // than 2, and the OSD time is already outside the file range, playback ends instead of the
        // video size being reported.
        if (mPlayBackMode == 2 && (mCompleted || lastStatus != 2) && isOSDTimeFinish()) {
            sendPlayFinishMsg(0);
            return;
        }
        sendMessage(104, getVideoWidth(), getVideoHeight());
        Calendar calendar = getOSDTime();
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " handlePlaySuccess:" + (calendar != null ? calendar.toString() : "start"));

        // The local play event is kept only for playback through the net SDK. For any other path
        // it is dropped here, so later code that checks for null skips it.
        if (this.isPlayByNetSDK()) {
            if (appLocalPlayEvent != null) {
                appLocalPlayEvent.setDisplayTime(System.currentTimeMillis());
                appLocalPlayEvent.resolution = ezMediaPlayer.getVideoWidth() + "*" + ezMediaPlayer.getVideoHeight();
            }
        } else {
            appLocalPlayEvent = null;
        }

    }

    /**
     * Answers from the current OSD time. If the player has no OSD time yet, it returns false at
     * once and re-checks 1000 ms later on the handler. That delayed check can send the finish
     * message itself or clear mCompleted.
     */
    private boolean isOSDTimeFinish() {
        if (getEzMediaPlayer() == null) {
            return false;
        }
        EZMediaPlayer.EZOSDTime osdTime = getEzMediaPlayer().getOSDTime();
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " isOSDTimeFinish:" + osdTime);
        if (osdTime == null && getHandler() != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getEzMediaPlayer() != null && !stopStatus) {
                        EZMediaPlayer.EZOSDTime osdTime = getEzMediaPlayer().getOSDTime();
                        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " isOSDTimeFinish:" + osdTime);
                        if (isOSDTimeFinish(osdTime)) {
                            sendPlayFinishMsg(0);
                        } else {
                            mCompleted = false;
                        }
                    }
                }
            }, 1000);
            return false;
        }
        // Clearing mCompleted when the time is still in range means the next handlePlaySuccess
        // call in mode 2 will not end playback only because a file change happened.
        if (osdTime != null && isOSDTimeFinish(osdTime)) {
            return true;
        }
        mCompleted = false;
        return false;
    }

    /**
     * Calendar months are zero-based, so osdTime.month is reduced by one. Unset millisecond and
     * other fields keep the values of the current moment from Calendar.getInstance.
     */
    private boolean isOSDTimeFinish(EZMediaPlayer.EZOSDTime osdTime) {
        if (osdTime == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " isOSDTimeFinish:" + calendar);

        // Treated as finished when the OSD time is more than the 12000 ms start offset before the
        // file's start. For example, start 10:00:00 and OSD 09:59:40 gives 09:59:52 < 10:00:00.
        if (mRemotePlayBackFile != null && mRemotePlayBackFile.startTime != null) {
            if (mRemotePlayBackFile.startTime.getTimeInMillis() > calendar.getTimeInMillis() + getStartTimeOffset()) {
                return true;
            }
        }

        // Also finished once the OSD time passes stop plus the mode's stop offset. In mode 2, a
        // stop of 10:00:00 allows up to 10:00:02, so an OSD of 10:00:03 counts as finished.
        if (mRemotePlayBackFile != null && mRemotePlayBackFile.stopTime != null) {
            if (mRemotePlayBackFile.stopTime.getTimeInMillis() + getStopTimeOffset() < calendar.getTimeInMillis()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void seekCloudPlayback(Calendar time) throws PlayerException {
        if (getEzMediaPlayer() == null) {
            throw new PlayerException(400001);
        }
        if (stopStatus) {
            return;
        }
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " seekCloudPlayback:" + time);
        // The player returns 0 on success. Any other code is converted into a PlayerException, and
        // then the OSD time is not moved.
        int error = getEzMediaPlayer().seekCloudPlayback(RemoteListUtil.formatTime(time));
        if (error != 0) {
            throw new PlayerException(PlayerException.convertSdkError(error));
        }
        // Recording the target as the OSD time makes getNextPlayTime and the finish checks work
        // from the new position before the player reports a fresh time.
        setOSDTime(time);
    }

    /**
     * Returns true when the error was handled here. Each listed code ends playback, causes one
     * move to the next file, or causes one refresh and restart. Repeats and other codes go to
     * Player.onDetailError.
     */
    @Override
    public boolean onDetailError(int error) {
        switch (error) {
            case 240029:
            case 380355:
            case 380356:
            case 380357:
                sendPlayFinishMsg(0);
                return true;
            // The flag is set after playNextFile is queued. The move itself runs later on
            // playExecutor, and only a handlePlaySuccess resets the flag.
            case 245402:
                if (!retryed) {
                    playNextFile(error);
                    retryed = true;
                    return true;
                }
                break;
            case 380422:
                if (!mSetTicketed) {
                    setTicket();
                    mSetTicketed = true;
                    return true;
                }
                break;
        }
        return super.onDetailError(error);
    }

    /**
     * Marks any local play event as failed with this error, aborts the session, closes the
     * report's time span, and sends 105 with the error.
     */
    @Override
    public void sendPlayFailMsg(int error) {
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " mPlayBackMode:" + mPlayBackMode);

        if (this.isPlayByNetSDK()) {
            if (appLocalPlayEvent != null) {
                appLocalPlayEvent.resultCode = 1;
                appLocalPlayEvent.error = error;
            }
        } else {
            appLocalPlayEvent = null;
        }

        setAbort();
        mPlayBackReportInfo.setStopTime();
        sendMessage(105, error);
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " sendPlayFailMsg:" + error);
    }

    /**
     * When no file can be found by time, it falls back to the entry right after the current index
     * in the same kind of list. When the current index is already the last one, or the list is
     * empty, playback finishes instead.
     */
    private boolean checkPlayNextFile(int oldError) {
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        RemoteFileInfo remoteFileInfo = mRemotePlayBackFile.remoteFileInfo;

        if (cloudFile != null) {
            // Cloud playback searches the cloud list first. A result that is not a cloud file
            // still ends playback in the branch below.
            RemotePlayBackFile nextFile = getNextPlayBackFile(true);
            if (nextFile == null) {
                int index = mRemotePlayBackFile.index;
                // Example: with three cloud files and current index 2, 2 >= 3 - 1, so nothing
                // follows and playback finishes. With index 0, file 1 is taken.
                if (mCloudFileList == null || mCloudFileList.size() == 0 || index >= mCloudFileList.size() - 1) {
                    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile CloudFileList null");
                    sendPlayFinishMsg(oldError);
                    return false;
                }
                int i = index + 1;
                LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile cloud index:" + i);
                nextFile = new RemotePlayBackFile();
                CloudFile nextCloudFile = mCloudFileList.get(i);
                nextFile.cloudFile = nextCloudFile;
                nextFile.index = i;
                nextFile.startTime = DateTimeUtil.toCalendar(nextCloudFile.getStartTime());
                // The overall stop time is carried over from the current file, so the whole
                // session keeps one end point across files.
                nextFile.stopTime = mRemotePlayBackFile.stopTime;
            } else if (nextFile.cloudFile == null) {
                LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile CloudFile null");
                sendPlayFinishMsg(oldError);
                return false;
            }
            return checkNextPlayFileTime(nextFile);
        } else if (remoteFileInfo != null) {
            // Device-file playback searches the device list first. A result that is only a cloud
            // file is rejected below with a finish.
            RemotePlayBackFile nextFile = getNextPlayBackFile(false);
            if (nextFile == null) {
                int index = mRemotePlayBackFile.index;
                if (mFileList == null || mFileList.size() == 0 || index >= mFileList.size() - 1) {
                    LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile FileList null");
                    sendPlayFinishMsg(oldError);
                    return false;
                }

                int i = index + 1;
                LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile file index:" + i);
                nextFile = new RemotePlayBackFile();
                RemoteFileInfo nextfile = mFileList.get(i);
                nextFile.remoteFileInfo = nextfile;
                nextFile.startTime = nextfile.startTime;
                nextFile.index = i;
                nextFile.stopTime = mRemotePlayBackFile.stopTime;
            } else if (nextFile.remoteFileInfo == null) {
                LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile RemoteFileInfo null");
                sendPlayFinishMsg(oldError);
                return false;
            }

            return checkNextPlayFileTime(nextFile);
        } else {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile File null");
            sendPlayFinishMsg(oldError);
            return false;
        }
    }

    /**
     * Sends 106 and returns false when the candidate holds no file. Otherwise it accepts the
     * candidate only if its start lies after the current start and not after the stop.
     */
    private boolean checkNextPlayFileTime(RemotePlayBackFile file) {
        if (file == null || (file.cloudFile == null && file.remoteFileInfo == null)) {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime File null");
            sendMessage(106, 0);
            return false;
        }

        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime old start time:" + mRemotePlayBackFile.startTime.toString());
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime start time:" + file.startTime.toString());
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime stop time:" + file.stopTime.toString());
        //正常情况下新的开始时间要比新的结束时间小，并且要比就得开始时间大
        if (mRemotePlayBackFile.startTime.getTimeInMillis() < file.startTime.getTimeInMillis() && file.startTime.getTimeInMillis() <= file.stopTime.getTimeInMillis()) {
            // Example: current start 10:00:00, candidate start 10:10:00, stop 11:00:00 passes both
            // tests, so the candidate becomes current and playNextFile calls start.
            mRemotePlayBackFile = file;
            return true;
        }
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime time error");
        // The rejected candidate still becomes the current file before 106 is sent, so later
        // getters report that file.
        mRemotePlayBackFile = file;
        sendMessage(106, 0);
        return false;
    }

    /**
     * With error 0 the code is always 106. With an error, the code is 105 when there is no next
     * play time or it is not past the session stop time, and 106 otherwise.
     */
    private void sendPlayFinishMsg(int error) {
        int msg;
        if (error != 0) {
            // Example: stop 10:00:00 and next play time 10:00:05 gives 106. A next play time of
            // 09:58:00 gives 105, the same code that sendPlayFailMsg sends.
            Calendar time = getNextPlayTime();
            //结束之前判断下时间是否是结束时间
            if (time == null || time.getTimeInMillis() <= mRemotePlayBackFile.stopTime.getTimeInMillis()) {
                msg = 105;
            } else {
                msg = 106;
            }
        } else {
            msg = 106;
        }
        setAbort();
        mPlayBackReportInfo.setStopTime();
        this.submitAppLocalPlayEvent();
        sendMessage(msg, error);
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " sendPlayFinishMsg:" + msg);
    }

    /**
     * Looks for the next file in four stages. First it continues the current device file, then the
     * current cloud file. Then it looks for a file in either list that contains the time,
     * preferred list first. Last, it jumps over a gap to the first file that starts at or after
     * the time. It returns null when there is no time or nothing matches.
     */
    private RemotePlayBackFile getNextPlayBackFile(boolean playCloudFileFrist) {
        Calendar startTime = getNextPlayTime();
        if (startTime == null) {
            return null;
        }
        RemotePlayBackFile nextPlayBackFile = new RemotePlayBackFile();

        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        RemoteFileInfo remoteFileInfo = mRemotePlayBackFile.remoteFileInfo;
        Calendar stopTime = mRemotePlayBackFile.stopTime;
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " getNextPlayBackFile startTime:" + startTime.toString());

        // Continuing inside the current file keeps the same index and uses the computed time as
        // the new start, so playback resumes where it left off instead of at the file's start.
        if (remoteFileInfo != null && remoteFileInfo.stopTime.getTimeInMillis() > startTime.getTimeInMillis()) {
            nextPlayBackFile.startTime = startTime;
            nextPlayBackFile.remoteFileInfo = remoteFileInfo;
            nextPlayBackFile.stopTime = stopTime;
            nextPlayBackFile.index = mRemotePlayBackFile.index;
            return nextPlayBackFile;
        }

        if (cloudFile != null && DateTimeUtil.toCalendar(cloudFile.getStopTime()).getTimeInMillis() > startTime.getTimeInMillis()) {
            nextPlayBackFile.startTime = startTime;
            nextPlayBackFile.stopTime = stopTime;
            nextPlayBackFile.cloudFile = cloudFile;
            nextPlayBackFile.index = mRemotePlayBackFile.index;
            return nextPlayBackFile;
        }

        // In each list, a file matches when its start is at or before the time and its stop is
        // strictly after it, so a time equal to one file's stop falls to the following file.
        if (playCloudFileFrist) {
            if (mCloudFileList != null && mCloudFileList.size() > 0) {
                for (int i = 0; i < mCloudFileList.size(); i++) {
                    CloudFile nextCloudFile = mCloudFileList.get(i);
                    if (DateTimeUtil.toCalendar(nextCloudFile.getStartTime()).getTimeInMillis() <= startTime.getTimeInMillis()
                            && startTime.getTimeInMillis() < DateTimeUtil.toCalendar(nextCloudFile.getStopTime()).getTimeInMillis()) {
                        nextPlayBackFile.startTime = startTime;
                        nextPlayBackFile.stopTime = stopTime;
                        nextPlayBackFile.cloudFile = nextCloudFile;
                        nextPlayBackFile.index = i;
                        return nextPlayBackFile;
                    }
                }
            }

            if (mFileList != null && mFileList.size() > 0) {
                for (int i = 0; i < mFileList.size(); i++) {
                    RemoteFileInfo nextRemoteFileInfo = mFileList.get(i);

                    if (nextRemoteFileInfo.startTime.getTimeInMillis() <= startTime.getTimeInMillis()
                            && startTime.getTimeInMillis() < nextRemoteFileInfo.stopTime.getTimeInMillis()) {
                        nextPlayBackFile.startTime = startTime;
                        nextPlayBackFile.remoteFileInfo = nextRemoteFileInfo;
                        nextPlayBackFile.stopTime = stopTime;
                        nextPlayBackFile.index = i;
                        return nextPlayBackFile;
                    }
                }
            }
        } else {
            if (mFileList != null && mFileList.size() > 0) {
                for (int i = 0; i < mFileList.size(); i++) {
                    RemoteFileInfo nextRemoteFileInfo = mFileList.get(i);

                    if (nextRemoteFileInfo.startTime.getTimeInMillis() <= startTime.getTimeInMillis()
                            && startTime.getTimeInMillis() < nextRemoteFileInfo.stopTime.getTimeInMillis()) {
                        nextPlayBackFile.startTime = startTime;
                        nextPlayBackFile.remoteFileInfo = nextRemoteFileInfo;
                        nextPlayBackFile.stopTime = stopTime;
                        nextPlayBackFile.index = i;
                        return nextPlayBackFile;
                    }
                }
            }

            if (mCloudFileList != null && mCloudFileList.size() > 0) {
                for (int i = 0; i < mCloudFileList.size(); i++) {
                    CloudFile nextCloudFile = mCloudFileList.get(i);

                    if (DateTimeUtil.toCalendar(nextCloudFile.getStartTime()).getTimeInMillis() <= startTime.getTimeInMillis()
                            && startTime.getTimeInMillis() < DateTimeUtil.toCalendar(nextCloudFile.getStopTime()).getTimeInMillis()) {
                        nextPlayBackFile.startTime = startTime;
                        nextPlayBackFile.stopTime = stopTime;
                        nextPlayBackFile.cloudFile = nextCloudFile;
                        nextPlayBackFile.index = i;
                        return nextPlayBackFile;
                    }
                }
            }
        }

        // Each flag is set when the time lies inside the whole span of a list, from the first
        // file's start to the last file's stop. This relies on each list being sorted by time.
        boolean remoteFileOver = false;
        boolean cloudFileOver = false;
        if (playCloudFileFrist) {
            if (mCloudFileList != null && mCloudFileList.size() > 0) {
                Calendar startcloudTime = DateTimeUtil.toCalendar(mCloudFileList.get(0).getStartTime());
                Calendar stopcloudTime = DateTimeUtil.toCalendar(mCloudFileList.get(mCloudFileList.size() - 1).getStopTime());
                if (startcloudTime.getTimeInMillis() <= startTime.getTimeInMillis()
                        && stopcloudTime.getTimeInMillis() > startTime.getTimeInMillis()) {
                    cloudFileOver = true;
                }
            }
            if (mFileList != null && mFileList.size() > 0) {
                Calendar startRemoteTime = mFileList.get(0).startTime;
                Calendar stopRemoteTime = mFileList.get(mFileList.size() - 1).stopTime;
                if (startRemoteTime.getTimeInMillis() <= startTime.getTimeInMillis()
                        && stopRemoteTime.getTimeInMillis() > startTime.getTimeInMillis()) {
                    remoteFileOver = true;
                }
            }
        } else {
            if (mFileList != null && mFileList.size() > 0) {
                Calendar startRemoteTime = mFileList.get(0).startTime;
                Calendar stopRemoteTime = mFileList.get(mFileList.size() - 1).stopTime;
                if (startRemoteTime.getTimeInMillis() <= startTime.getTimeInMillis()
                        && stopRemoteTime.getTimeInMillis() > startTime.getTimeInMillis()) {
                    remoteFileOver = true;
                }
            }
            if (mCloudFileList != null && mCloudFileList.size() > 0) {
                Calendar startcloudTime = DateTimeUtil.toCalendar(mCloudFileList.get(0).getStartTime());
                Calendar stopcloudTime = DateTimeUtil.toCalendar(mCloudFileList.get(mCloudFileList.size() - 1).getStopTime());
                if (startcloudTime.getTimeInMillis() <= startTime.getTimeInMillis()
                        && stopcloudTime.getTimeInMillis() > startTime.getTimeInMillis()) {
                    cloudFileOver = true;
                }
            }
        }
        // If both spans contain the time, the cloud list is used whatever list was preferred.
        // Example: cloud files 10:00–10:05 and 10:10–10:15 with time 10:07 give index 1 starting
        // at 10:10.
        if (cloudFileOver) {
            for (int i = 0; i < mCloudFileList.size(); i++) {
                CloudFile nextCloudFile = mCloudFileList.get(i);
                Calendar ntime = DateTimeUtil.toCalendar(nextCloudFile.getStartTime());
                if (startTime.getTimeInMillis() <= ntime.getTimeInMillis()) {
                    nextPlayBackFile.startTime = ntime;
                    nextPlayBackFile.cloudFile = nextCloudFile;
                    nextPlayBackFile.stopTime = stopTime;
                    nextPlayBackFile.index = i;
                    return nextPlayBackFile;
                }
            }
        } else if (remoteFileOver) {
            // Unlike the matches above, a gap jump starts the new file at its own start time, not
            // at the computed time.
            for (int i = 0; i < mFileList.size(); i++) {
                RemoteFileInfo nextRemoteFileInfo = mFileList.get(i);

                if (startTime.getTimeInMillis() <= nextRemoteFileInfo.startTime.getTimeInMillis()) {
                    nextPlayBackFile.startTime = nextRemoteFileInfo.startTime;
                    nextPlayBackFile.remoteFileInfo = nextRemoteFileInfo;
                    nextPlayBackFile.stopTime = stopTime;
                    nextPlayBackFile.index = i;
                    return nextPlayBackFile;
                }
            }
        }

        return null;
    }

    /**
     * Runs on playExecutor. It fetches a cloud playback value for the camera's serial and channel
     * and stores it in the shared map under the key serial-channel, then restarts the player.
     */
    private void setTicket() {
        playExecutor.execute(() -> {
            if (stopStatus) {
                return;
            }

            try {
                try {
                    // A failed fetch is only logged, so the restart below still happens. Only an
                    // exception from restart reports failure with code 380422.
                    String deviceKey = cameraInfo.getDeviceSerial() + "-" + cameraInfo.getChannelNo();
                    String playticket = GlobalHolder.remoteParam.getCloudPlaybackTicket(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo());
                    if (playticket != null) {
                        GlobalHolder.getCloudPlaybackTickets().put(deviceKey, playticket);
                    }
                } catch (Exception e) {
                    LogHelper.w(TAG, e);
                }
                // Checked again because the fetch can take long and a stop may arrive in the
                // meantime.
                if (stopStatus) {
                    return;
                }
                restart();
            } catch (Exception e) {
                e.printStackTrace();
                sendPlayFailMsg(380422);
            }
        });
    }

    private void setPlayerCallback() {
        getEzMediaPlayer().setCompletionListener(mOnCompletionListener);
    }

    /**
     * Fills sdkInitParam for the current file and leaves it null when a device-file mode has no
     * device or camera. Stream source 2 is used for device files and 3 for cloud files;
     * isPlayingCloud tests for 3.
     */
    private void createEZMediaPlayer() throws PlayerException {
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " createEZMediaPlayer mPlayBackMode:" + mPlayBackMode + ", LastLoginStatus:" + (deviceInfo != null ? String.valueOf(deviceInfo.getLastLoginStatus()) : "null"));
        // Cleared first so that a rebuild for the next file never reuses the previous file's
        // parameters.
        sdkInitParam = null;
        if (mRemotePlayBackFile.remoteFileInfo != null && (mPlayBackMode == 3 || mPlayBackMode == 4 || mPlayBackMode == 2)) {
            if (getDeviceInfo() != null && cameraInfo != null) {
                int loginId = -1;
                // Mode 3 always logs in. Modes 4 and 2 log in only when the main device's last
                // login succeeded, and otherwise fall back to checkLoginDevice.
                if (mPlayBackMode == 3 || ((mPlayBackMode == 4 || mPlayBackMode == 2) && deviceInfo.getLastLoginStatus())) {
                    try {
                        loginId = getDeviceInfo().login();
                        isLoginedDevice = true;
                    } catch (PlayerException e) {
                        e.printStackTrace();
                        // A login failure is fatal only in mode 3. Modes 4 and 2 continue with
                        // loginId -1 and stream without a net SDK user.
                        if (mPlayBackMode == 3) {
                            throw e;
                        }
                    }
                } else if (mPlayBackMode == 4 || mPlayBackMode == 2) {
                    checkLoginDevice();
                }
                // The source argument is always 2 here, because this branch is entered only when
                // the current file is a device file.
                sdkInitParam = InitParamConverter.convertStreamInitParam(getDeviceInfo(), cameraInfo, mRemotePlayBackFile.remoteFileInfo != null ? 2 : 3);

                // With no login, only the channel is set. With a login, the user id is set, and
                // the net SDK channel is the plain channel for a local device or the device's LAN
                // mapping otherwise.
                if ((mPlayBackMode == 4 || mPlayBackMode == 2) && loginId == -1) {
                    sdkInitParam.iChannelNumber = getChannelNo();
                } else {
                    sdkInitParam.iNetSDKUserId = loginId;
                    sdkInitParam.iChannelNumber = getChannelNo();
                    sdkInitParam.iNetSDKChannelNumber = deviceInfo.isLocal() ? getChannelNo() : deviceInfo.getLanChannelNo(getChannelNo(), isIPChan);
                }
            }
        } else {
            // Cloud files, and device files in other modes, take their parameters from the device
            // and camera when both are known. Otherwise getStreamInitParam builds them from the
            // global settings.
            if (getDeviceInfo() != null && cameraInfo != null) {
                sdkInitParam = InitParamConverter.convertStreamInitParam(getDeviceInfo(), cameraInfo, mRemotePlayBackFile.remoteFileInfo != null ? 2 : 3);
                sdkInitParam.iChannelNumber = getChannelNo();
            } else {
                sdkInitParam = getStreamInitParam(mRemotePlayBackFile.remoteFileInfo != null ? 2 : 3);
            }
        }
        if (sdkInitParam != null) {
            sdkInitParam.iPlaybackSpeed = mPlaybackRate;
        }
    }

    /**
     * Builds parameters from global settings and the current ids when no device or camera object
     * is available, and records the serial and channel it used in the report.
     */
    private InitParam getStreamInitParam(int streamSource) {
        InitParam param = new InitParam();
        param.iStreamInhibit = 0;
        param.szHardwareCode = GlobalHolder.globalParam.getHardwareCode();
        param.iStreamSource = streamSource;
        param.iStreamType = 1;
        param.iChannelNumber = getChannelNo();
        param.szDevSerial = getDeviceID();
        String sessionId = GlobalHolder.globalParam.getSessionId();
        // An empty session id is replaced by the literal text NULL rather than left empty.
        param.szClientSession = TextUtils.isEmpty(sessionId) ? "NULL" : sessionId;
        param.iClnType = GlobalHolder.globalParam.getAppType();
        if (getDeviceInfo() != null) {
            param.iChannelCount = getDeviceInfo().getChannelNumber();
        }
        param.szLid = OblatixLog.getLifecycleId();

        mPlayBackReportInfo.deviceSN = param.szDevSerial;
        mPlayBackReportInfo.deviceChannel = param.iChannelNumber;
        return param;
    }

    @Override
    public synchronized void start() throws PlayerException {
        start(null);
    }

    /**
     * Call order: check preconditions, network and report start, send 102, build parameters,
     * resolve the cloud server, check the key, set the times, create and configure the player,
     * then start it. Key mismatches return silently after 112 has been sent.
     */
    public synchronized void start(String secretKey) throws PlayerException {
        // Throws 400001 when no file has been set or a player already exists, so stop must run
        // before a second start.
        if (mRemotePlayBackFile == null || getEzMediaPlayer() != null) {
            throw new PlayerException(400001);
        }

        if (stopStatus) {
            return;
        }
        // Throws 400012 when the network is unavailable, before any report or message is sent.
        if (!NetworkHelper.getInstance().isAvailable()) {
            throw new PlayerException(400012);
        }

        mPlayBackReportInfo.setStartTime();

        LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " startPlay start time:" + System.currentTimeMillis());
        sendMessage(102, 0);

        // Creating the parameters first matters, because setCloudServerInfo and the key checks
        // write into sdkInitParam and return early when it is null.
        createEZMediaPlayer();
        setCloudServerInfo();

        // The device variant is used whenever a subordinate or main device is known. The variant
        // with the caller's secretKey runs only when both are null.
        if (sdkInitParam != null) {
            if (getSubordinateDeviceInfo() != null) {
                if (!setPlayerSecretKey(getSubordinateDeviceInfo())) {
                    return;
                }
            } else if (!setPlayerSecretKey(secretKey)) {
                return;
            }
        }

        // A net SDK user id of 0 or more means a device login succeeded, so the local play event
        // tracks that direct session.
        if (sdkInitParam.iNetSDKUserId >= 0) {
            appLocalPlayEvent = new AppLocalPlayEvent(getDeviceInfo().isLocal() ? 2 : 4, getDeviceID(), getChannelNo(), getScreenCount());
        }
        if (stopStatus) {
            return;
        }

        String startTimeStr = RemoteListUtil.formatTime(mRemotePlayBackFile.startTime);
        String stopTimeStr;
        // With a device login, the stream ends at the device file's own stop time. Otherwise it
        // ends at the session stop time, which may span several files.
        if (sdkInitParam.iNetSDKUserId >= 0 && mRemotePlayBackFile.remoteFileInfo != null) {
            stopTimeStr = RemoteListUtil.formatTime(mRemotePlayBackFile.remoteFileInfo.stopTime);
        } else {
            stopTimeStr = RemoteListUtil.formatTime(mRemotePlayBackFile.stopTime);
        }
        sdkInitParam.szStartTime = startTimeStr;
        sdkInitParam.szStopTime = stopTimeStr;
        sdkInitParam.szFileID = getCloudFileId();

        // When an FEC player has been set, an EZFECMediaPlayer is created and also handed to it.
        // Otherwise a plain EZMediaPlayer is used.
        if(fecMediaPlayer != null){
            EZFECMediaPlayer ezMediaPlayer = new EZFECMediaPlayer(mStreamClientManager.getEzStreamClientManager(), sdkInitParam);
            setEzMediaPlayer(ezMediaPlayer);
            fecMediaPlayer.setEZFECMediaPlayer(ezMediaPlayer,2);
        }else{
            this.setEzMediaPlayer(new EZMediaPlayer(mStreamClientManager.getEzStreamClientManager(), sdkInitParam));
        }
        // The listener must be attached to each new player, because stop sets the player to null
        // and playNextFile creates a fresh one for each file.
        setPlayerCallback();

        if (cameraInfo != null && cameraInfo.getConvertStreamParam() != null) {
            getEzMediaPlayer().setPlaybackConvert(cameraInfo.getConvertStreamParam().getBitrate(), cameraInfo.getConvertStreamParam().getResolution(), cameraInfo.getConvertStreamParam().getFrameRate());
        }

        if (!TextUtils.isEmpty(mSecretKey)) {
            getEzMediaPlayer().setSecretKey(mSecretKey);
        }
        LogHelper.d(TAG, "startTime:" + startTimeStr + ", stopTime:" + stopTimeStr);
        // Seeding the OSD time with the file's start lets next-file and finish checks work before
        // the player reports a time.
        setOSDTime(mRemotePlayBackFile.startTime);

        if (stopStatus) {
            return;
        }
        // Status 1 is set just before the player starts and becomes 2 in handlePlaySuccess. stop
        // reads it to tell whether playback ever succeeded.
        startPlayTime = SystemClock.elapsedRealtime();
        setPlayStatus(1);
        getEzMediaPlayer().start();
        setMakeKeyFrame();

        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " startPlay done");

    }

    /**
     * A file id is sent only in mode 1 for cloud files. All other cases send null.
     */
    private String getCloudFileId() {
        if (mPlayBackMode == 1 && mRemotePlayBackFile.cloudFile != null) {
            return mRemotePlayBackFile.cloudFile.getFileId();
        }
        return null;
    }

    /**
     * Sets the cloud server host and port from the cloud file's download path, which has the form
     * host:port. It does nothing for device files.
     */
    private void setCloudServerInfo() {
        if (mRemotePlayBackFile == null || sdkInitParam == null) {
            return;
        }
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        if (cloudFile == null) {
            return;
        }

        String downLoadPath = cloudFile.getDownLoadPath();
        // When the path is missing, it queries the file details by id. A success copies the result
        // into the file, so the path is read again.
        if (TextUtils.isEmpty(downLoadPath) && searchCloudFileInfo(cloudFile, getDeviceID(), getChannelNo()) == 0) {
            downLoadPath = cloudFile.getDownLoadPath();
        }

        if (!TextUtils.isEmpty(downLoadPath)) {
            // The value is applied only when splitting on colons gives exactly two parts. A value
            // with more colons is left unset.
            String[] split = downLoadPath.split(":");
            if (split.length == 2) {
                // A host that is not IPv4 is passed through DomainResolver.resolve. An IPv4 host
                // is used as it is.
                if (!Utils.isIpV4(split[0])) {
                    sdkInitParam.szCloudServerIP = DomainResolver.resolve(split[0]);
                } else {
                    sdkInitParam.szCloudServerIP = split[0];
                }
                // The port is parsed only when its part is all digits, so a bad port leaves the
                // default from InitParam.
                if (TextUtils.isDigitsOnly(split[1])) {
                    sdkInitParam.iCloudServerPort = Integer.parseInt(split[1]);
                }
            }
        }
    }

    private boolean isPlayingCloud() {
        return sdkInitParam != null && sdkInitParam.iStreamSource == 3;
    }

    /**
     * Chooses the key for the current file. For an encrypted cloud file, the device password is
     * tried, then the cloud password. For an encrypted device file, the device password is tried,
     * then the local password. A candidate matches when its twice-MD5 equals the file checksum,
     * ignoring case, and the first match wins.
     */
    private boolean setPlayerSecretKey(DeviceParam deviceInfo) {
        if (deviceInfo == null || mRemotePlayBackFile == null || sdkInitParam == null) {
            return false;
        }
        // Reset first so that a key found for a previous file is never applied to a file that is
        // not encrypted.
        mSecretKey = null;
        sdkInitParam.szPermanetkey = null;
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        RemoteFileInfo remoteFileInfo = mRemotePlayBackFile.remoteFileInfo;
        if (cloudFile != null) {
            if (cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                String password = deviceInfo.getPassword();
                String pwd = Utils.getTwiceMD5String(password);
                String cloudPassword = deviceInfo.getCloudPassword();
                String cloudPwd = Utils.getTwiceMD5String(cloudPassword);

                // An empty password is skipped even if its hash matches, so a key is never taken
                // from an empty password.
                if (!TextUtils.isEmpty(password) && pwd.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                    sdkInitParam.szPermanetkey = cloudFile.getKeyChecksum();
                    mSecretKey = password;
                } else if (!TextUtils.isEmpty(cloudPassword) && cloudPwd.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                    sdkInitParam.szPermanetkey = cloudFile.getKeyChecksum();
                    mSecretKey = cloudPassword;
                } else {
                    // No candidate matched. The file object goes out with 112, and false makes
                    // start return without creating a player.
                    sendMessage(112, cloudFile);
                    return false;
                }
            }
        } else if (remoteFileInfo != null) {
            if (remoteFileInfo.crypt != 0 && !TextUtils.isEmpty(remoteFileInfo.keyChecksum)) {
                String password = deviceInfo.getPassword();
                String pwd = Utils.getTwiceMD5String(password);
                String parssword = deviceInfo.getLocalPassword();
                String localPwd = Utils.getTwiceMD5String(parssword);
                if (!TextUtils.isEmpty(password) && pwd.equalsIgnoreCase(remoteFileInfo.keyChecksum)) {
                    sdkInitParam.szPermanetkey = remoteFileInfo.keyChecksum;
                    mSecretKey = password;
                } else if (!TextUtils.isEmpty(parssword) && localPwd.equalsIgnoreCase(remoteFileInfo.keyChecksum)) {
                    sdkInitParam.szPermanetkey = remoteFileInfo.keyChecksum;
                    mSecretKey = parssword;
                } else {
                    sendMessage(112, remoteFileInfo);
                    return false;
                }
            } else if (remoteFileInfo.crypt == 0 && deviceInfo.isEncrypt() && deviceInfo.getPassword() != null) {
                // A device file marked unencrypted still gets the device's encrypt key when the
                // device itself is encrypted and has a password.
                sdkInitParam.szPermanetkey = deviceInfo.getEncryptPwd();
                mSecretKey = deviceInfo.getPassword();
            }
        }
        return true;
    }

    /**
     * Same check as the device variant, but with only the one key that was passed in. An empty or
     * mismatched key sends 112 and stops start.
     */
    private boolean setPlayerSecretKey(String secretKey) {
        if (mRemotePlayBackFile == null || sdkInitParam == null) {
            return false;
        }
        mSecretKey = null;
        sdkInitParam.szPermanetkey = null;
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        RemoteFileInfo remoteFileInfo = mRemotePlayBackFile.remoteFileInfo;
        if (cloudFile != null) {
            if (cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                String keyCheck = Utils.getTwiceMD5String(secretKey);
                if (TextUtils.isEmpty(secretKey) || !keyCheck.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                    sendMessage(112, cloudFile);
                    return false;
                }
                sdkInitParam.szPermanetkey = cloudFile.getKeyChecksum();
                mSecretKey = secretKey;
            }
        } else if (remoteFileInfo != null && remoteFileInfo.crypt != 0 && !TextUtils.isEmpty(remoteFileInfo.keyChecksum)) {
            String keyCheck = Utils.getTwiceMD5String(secretKey);
            if (TextUtils.isEmpty(secretKey) || !keyCheck.equalsIgnoreCase(remoteFileInfo.keyChecksum)) {
                sendMessage(112, remoteFileInfo);
                return false;
            }
            sdkInitParam.szPermanetkey = remoteFileInfo.keyChecksum;
            mSecretKey = secretKey;
        }
        return true;
    }

    /**
     * Safe to call when nothing is playing: it still sets status 0 and returns before any player
     * work. The order matters, because statistics are read from the player before it is set to
     * null.
     */
    @Override
    public synchronized void stop() {
        // A stop while status is still 1 means playback never succeeded, so the local event is
        // marked as failed with -2 before it is submitted below.
        if (getPlayStatus() == 1 && appLocalPlayEvent != null) {
            appLocalPlayEvent.resultCode = 1;
            appLocalPlayEvent.error = -2;
        }
        setPlayStatus(0);
        if (getEzMediaPlayer() == null) {
            return;
        }
        Calendar calendar = getOSDTime();
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " stopPlay:" + (calendar != null ? calendar.toString() : "end"));
        stopRecord();
        getEzMediaPlayer().stop();
        // Logs out only when a login happened during createEZMediaPlayer, so each login has a
        // matching logout.
        if (isLoginedDevice && getDeviceInfo() != null) {
            getDeviceInfo().logout();
        }
        getPlayStatistics(getEzMediaPlayer().getRootStatistics(), getEzMediaPlayer().getSubStatistics(), mPlayBackReportInfo);
        setEzMediaPlayer(null);
        this.submitAppLocalPlayEvent();
        super.stop();
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " stopPlay release");
    }

    /**
     * Snapshots the sub statistics array and the clone returned by data.clone(), so the background
     * task does not read mPlayBackReportInfo while it is reused for the next file.
     */
    private void getPlayStatistics(String rootData, String[] subData, PlayBackReportInfo data) {
        final String[] finalSubData = new String[subData != null ? subData.length : 0];
        if (subData != null) {
            System.arraycopy(subData, 0, finalSubData, 0, subData.length);
        }

        PlayBackReportInfo finalData = data.clone();
        GlobalHolder.getLocalExecutor().execute(() -> {
            // Only non-local devices that produced root statistics are logged. Local playback is
            // left out.
            if (!deviceInfo.isLocal() && rootData != null) {
                finalData.playBackPath = mPlayBackMode;
                finalData.setStopTime();
                finalData.setRootStaticJson(rootData);
                finalData.addSubReportInfo(finalSubData);
                OblatixLog.group(finalData.getAllJSONString());
            }
        });
    }

    /**
     * Throws 400001 without a player and does nothing after a stop. Cloud streams use the cloud
     * pause, which returns an error code; other streams use pausePlayback.
     */
    @Override
    public synchronized void pause() throws PlayerException {
        if (getEzMediaPlayer() == null) {
            throw new PlayerException(400001);
        }
        if (stopStatus) {
            return;
        }
        Calendar calendar = getOSDTime();
        if (isPlayingCloud()) {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " pauseCloudPlayback:" + (calendar != null ? calendar.toString() : "end"));
            int error = getEzMediaPlayer().pauseCloudPlayback();
            if (error != 0) {
                throw new PlayerException(PlayerException.convertSdkError(error));
            }
        } else {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " pause:" + (calendar != null ? calendar.toString() : "end"));
            getEzMediaPlayer().pausePlayback();
        }
    }

    /**
     * Mirrors pause: cloud streams use the cloud resume and its error code, and other streams use
     * resumePlayback.
     */
    @Override
    public synchronized void resume() throws PlayerException {
        if (getEzMediaPlayer() == null) {
            throw new PlayerException(400001);
        }
        if (stopStatus) {
            return;
        }
        if (isPlayingCloud()) {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " resumeCloudPlayback");
            int error = getEzMediaPlayer().resumeCloudPlayback();
            if (error != 0) {
                throw new PlayerException(PlayerException.convertSdkError(error));
            }
        } else {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " resume");
            getEzMediaPlayer().resumePlayback();
        }
    }

    /**
     * Returns false without a player or after a stop. On success it keeps the rate code so later
     * files play at the same speed and sends 217 with the speed asked for.
     */
    @Override
    public boolean adjustPlaySpeed(float speed) {
        if (getEzMediaPlayer() == null || stopStatus) {
            return false;
        }

        LogHelper.d(TAG, "adjustPlaySpeed start:" + mPlaybackRate);
        int rate = convertPlaybackRate(speed);
        if (getEzMediaPlayer().setPlaybackRate(rate)) {
            mPlaybackRate = rate;
            LogHelper.d(TAG, "adjustPlaySpeed success:" + mPlaybackRate);
            sendMessage(217, Float.valueOf(speed));
            return true;
        } else {
            // On failure, the rate falls back to normal speed. 217 reports 1.0, and 218 carries
            // FALSE.
            mPlaybackRate = 1;
            LogHelper.d(TAG, "adjustPlaySpeed fail:" + mPlaybackRate);
            sendMessage(217, Float.valueOf(1.0f));
            sendMessage(218, Boolean.FALSE);
            return false;
        }

    }

    /**
     * Returns a new Calendar set to the OSD time plus the stop-time offset, or null when no OSD
     * time is known. Example: OSD 09:59:50 in mode 0 gives 10:00:00.
     */
    private Calendar getNextPlayTime() {
        Calendar time;
        // Copying the field's milliseconds into a new Calendar means the add below does not change
        // the stored osdTime.
        if (osdTime != null) {
            time = Calendar.getInstance();
            time.setTimeInMillis(osdTime.getTimeInMillis());
        } else {
            time = getOSDTime();
        }
        if (time != null) {
            time.add(Calendar.MILLISECOND, getStopTimeOffset());
        }
        return time;
    }

    @Override
    public PlayBackReportInfo getPlayBackReportInfo() {
        return mPlayBackReportInfo;
    }

    /**
     * Prefixes a label chosen by mode (timeline, list, message, LAN list, HC or unknown playback,
     * written in Chinese) to the text Utils builds from the play type and parameters.
     */
    @Override
    public String getPlayTypeString() {
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " getPlayType:" + getPlayType());
        StringBuilder sb = new StringBuilder();
        switch (mPlayBackMode) {
            case 0:
                sb.append("时间轴回放->");
                break;
            case 1:
                sb.append("列表回放->");
                break;
            case 2:
                sb.append("消息回放->");
                break;
            case 3:
                sb.append("局域网列表回放->");
                break;
            case 4:
                sb.append("HC回放->");
                break;
            default:
                sb.append("未知->");
                break;
        }
        sb.append(Utils.getPlayTypeString(getPlayType(), sdkInitParam));
        return sb.toString();
    }

    /**
     * Constant 12000 ms margin before a file's start; isOSDTimeFinish uses it before treating the
     * OSD time as out of range.
     */
    @Override
    public int getStartTimeOffset() {
        return 12 * 1000;
    }

    /**
     * Margin after the stop time, in milliseconds: 2000 in mode 2, 500 in modes 1 and 5, and 10000
     * otherwise. getNextPlayTime adds it, and isOSDTimeFinish allows it past the stop.
     */
    @Override
    public int getStopTimeOffset() {
        switch (mPlayBackMode) {
            case 2:
                return 2 * 1000;
            case 1:
            case 5:
                return 500;
            default:
                return 10 * 1000;
        }
    }

    /**
     * 根据文件id查云存储文件信息
     */
    @Override
    public int searchCloudFileInfo(CloudFile file, String deviceSerial, int channelNo) {
        // Returns 0 after copying the first result into file, and -1 when no result arrives.
        int error = -1;
        CloudDetailInfo info = new CloudDetailInfo();
        info.setFileIds(file.getFileId());
        info.setDeviceSerial(deviceSerial);
        List<CloudFile> cloudFileList = null;
        // At most two attempts. An exception only leads to the next try, a stop ends the loop
        // early, and a success breaks out at once.
        for (int i = 0; i < 2 && !stopStatus; i++) {
            try {
                cloudFileList = mVideoGoNetSDK.queryCloudDetailFiles(info);
                break;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
        }
        if (cloudFileList != null && cloudFileList.size() > 0) {
            file.copy(cloudFileList.get(0));
            return 0;
        }
        return error;
    }

    @Override
    public void setFECMediaPlayer(IFECMediaPlayer param){
        this.fecMediaPlayer = param;
    }

    /**
     * Maps a speed factor to a rate code: slower speeds get odd codes, from 1/2 as 3 down to 1/16
     * as 9, and faster ones get even codes, from 2 as 2 up to 16 as 8. Normal speed is 1.
     */
    private int convertPlaybackRate(float speed) {

        // Exact float comparison works for these values because each is a power of two. A value
        // such as 0.3 matches none of them.
        if(speed == 1f/16){
            return 9;
        }
        if(speed == 1f/8){
            return 7;
        }
        if(speed == 1f/4){
            return 5;
        }
        if(speed == 1f/2){
            return 3;
        }
        if(speed == 1){
            return 1;
        }
        if(speed == 2){
            return 2;
        }
        if(speed == 4){
            return 4;
        }
        if(speed == 8){
            return 6;
        }
        if(speed == 16){
            return 8;
        }

        // Any speed not in the table is treated as normal speed.
        return 1;
    }

}
