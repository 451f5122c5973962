package com.hikvision.hikconnect.playback.manager;

import android.content.Context;
import android.graphics.RectF;

import com.hikvision.hikconnect.playback.ui.PlayBackAgent;
import com.videogo.remoteplayback.RemoteFileSearch;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 回放控制器基类: one window of a playback screen. It keeps the play and search status, the day
 * and time played, speed, recording and what the device supports; tells its listener (the screen)
 * of each step; and shows them through its agent, the window's views.
 */
public abstract class BasePlayBackControl {

    /** 回放清晰度 */
    public enum PLAYBACK_QUALITY {
        CLEAR,
        CUSTOM
    }

    /** 设备回放能力: fast/slow play, frame skip and download of the recording played. */
    public static final class SupportInfo {
        public final boolean speed;
        public final boolean frameSkip;
        public final boolean download;

        SupportInfo(boolean speed, boolean frameSkip, boolean download) {
            this.speed = speed;
            this.frameSkip = frameSkip;
            this.download = download;
        }
    }

    protected Context context;
    protected PlayBackAgent playBackAgent;
    protected PlayBackListener playBackListener;
    protected PlayBackSearchEnum searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
    protected PLAYBACK_SPEED playSpeed = PLAYBACK_SPEED.ONE;
    protected RemoteFileSearch remoteFileSearch;
    protected Calendar mSelectedDate;
    /** 当前播放时间 (ms) */
    protected long playTime;
    protected boolean isLocalPlayType;
    protected boolean forceSpeedSupport;
    protected float zoomScale = 1.0f;

    /** 录像文件路径, null while not recording */
    protected String recordFilePath;
    /** distinct OSD seconds played since the recording began */
    protected int recordOsdCount;
    protected String lastOsdTime;
    protected int elapsedSeconds;
    protected Timer osdTimer;
    protected TimerTask osdTimerTask;

    private PlayBackEnum playStatus = PlayBackEnum.PLAYBACK_STOP_STATUS;
    private boolean supportSpeed;
    private boolean supportFrameSkip;
    private boolean supportDownload;

    public abstract void startPlayBack(String checkCode, Calendar selectedDate);

    public abstract void pausePlayBack();

    public abstract void resumePlayBack();

    public abstract void stopPlayBack();

    public abstract boolean setPlaySpeed(PLAYBACK_SPEED speed);

    public abstract PLAYBACK_SPEED getPlaySpeed();

    public abstract void toggleRecord();

    public abstract void stopRecord();

    public abstract void capturePicture();

    public abstract void toggleSound();

    public abstract void openSound();

    public abstract void closeSound();

    public abstract void setDisplayRegion(float zoom, RectF boundBox, RectF screen);

    public abstract void resetDisplayRegion();

    public abstract boolean isWindowSelected();

    public abstract Object getCamera();

    public abstract Object getDevice();

    public abstract String getCameraName();

    public void setPlayBackListener(PlayBackListener playBackListener) {
        this.playBackListener = playBackListener;
    }

    public PlayBackEnum getPlayStatus() {
        return playStatus;
    }

    /** Set by the agent as the window shows each state. */
    public void setPlayStatus(PlayBackEnum playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isPaused() {
        return playStatus == PlayBackEnum.PLAYBACK_PAUSE_STATUS;
    }

    public Calendar getSelectedDate() {
        return mSelectedDate;
    }

    protected void setSupportSpeed(boolean supportSpeed) {
        this.supportSpeed = supportSpeed;
    }

    protected void setSupportFrameSkip(boolean supportFrameSkip) {
        this.supportFrameSkip = supportFrameSkip;
    }

    protected void setSupportDownload(boolean supportDownload) {
        this.supportDownload = supportDownload;
    }

    public SupportInfo getSupportInfo() {
        return new SupportInfo(supportSpeed, supportFrameSkip, supportDownload);
    }

    /** 录像开始: the recording's time counts from zero. */
    protected void onRecordStarted(String path) {
        recordFilePath = path;
        recordOsdCount = 0;
        lastOsdTime = null;
        playBackAgent.onRecordStarted();
        if (playBackListener != null) {
            playBackListener.onRecordStart(path);
        }
    }

    /** Each OSD tick: the window shows how long the recording has run. */
    protected void updatePlayUi() {
        if (recordFilePath != null) {
            playBackAgent.setRecordTime(recordOsdCount);
        }
    }
}
