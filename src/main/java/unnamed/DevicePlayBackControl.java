/*
 * Plays recorded video from one device camera in one playback window. Each start builds a new
 * RemotePlayBackManager and runs its work through the shared RemotePlayBackHelper. Progress and
 * results come back as integer-coded messages to the handler, which moves the loading bar, stores
 * search and play state in inherited fields such as searchStatus, playTime and remoteFileSearch,
 * and forwards events to playBackListener tagged with the agent's window index. While playing, a
 * one-second Timer posts the time-update message, and the TextureView's surface goes to whichever
 * manager exists. Password errors stop playback and open a dialog whose confirm button calls
 * startPlayBack again with the typed code.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackHelper;
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackManager;
import com.hikvision.hikconnect.playback.manager.BasePlayBackControl;
import com.hikvision.hikconnect.playback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.playback.manager.PlayBackEnum;
import com.hikvision.hikconnect.playback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.playback.realplay.PlayBackScreenFrameLayout;
import com.hikvision.hikconnect.playback.ui.PlayBackAgent;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.arouter.IHcCommonService;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.piccache.EzvizImageCache;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 回放控制器（设备）
 */
public final class DevicePlayBackControl extends BasePlayBackControl implements TextureView.SurfaceTextureListener {

    public String tag = "HcPlayBackControl";

    /**
     * Render target taken from the frame layout; startPlayBack hands its current SurfaceTexture to
     * each new manager, and the surface callbacks below attach or detach it later.
     */
    private TextureView textureView;

    /**
     * device
     */
    public DeviceInfoEx deviceInfo;
    /**
     * Null is tolerated by getCameraName, the password-error branches and the constructor's
     * quality choice, but switchQuality reads its videoParams directly.
     */
    public CameraInfoEx cameraInfo;

    /**
     * Null until the first startPlayBack, and replaced by a fresh manager on every start, which is
     * why most operations check it before use.
     */
    private RemotePlayBackManager playBackManager = null;
    /**
     * Shared instance through which start, pause, resume, stop, record, capture and display-region
     * requests are issued as tasks against the current manager.
     */
    private RemotePlayBackHelper playBackHelper;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 211:
                    Logger.logInfo(tag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_SUCCUSS");
                    // Search success and play start both set progress to 40; the connection steps
                    // then raise it to 60 and 80 before the success case stops the loading view.
                    playBackAgent.setLoadingProgress(40);
                    //检索录像文件成功
                    remoteFileSearch = playBackManager.getRemoteFileSearch();
                    if (playBackListener != null) {
                        playBackListener.onSearchSuccess(playBackAgent.getWindowIndex());
                    }
                    break;
                case 212:
                    Logger.logInfo(tag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_FAIL");
                    //No file found
                    int errorCode = msg.arg1;
                    // A search failure with this code is shown the same way as message 213, as no
                    // disk or no file, rather than as an error.
                    if (errorCode == 380070) {
                        handleNoFileFound();
                    } else {
                        //检索录像文件失败
                        searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_FAIL;
                        if (playBackListener != null) {
                            playBackListener.onSearchFail(playBackAgent.getWindowIndex());
                        }
                        // May show the no-disk view, hand off to session or account handling, open
                        // the password dialog, or stop playback and show an error text.
                        handlePlayFailure(msg.arg1);
                    }
                    break;
                case 213:
                    Logger.logInfo(tag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_NO_FILE");
                    handleNoFileFound();
                    break;
                case 101:
                    Logger.logInfo(tag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_START");
                    playBackAgent.setLoadingProgress(40);
                    break;
                case 102:
                    Logger.logInfo(tag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_CONNECTION_START");
                    playBackAgent.setLoadingProgress(60);
                    break;
                case 103:
                    Logger.logInfo(tag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_CONNECTION_SUCCESS");
                    playBackAgent.setLoadingProgress(80);
                    break;
                case 105:
                    Logger.logInfo(tag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_FAIL");
                    //播放回放失败
                    handlePlayFailure(msg.arg1);
                    // The no-disk, session and account paths of handlePlayFailure return without
                    // reaching stopPlayBack, so the timer is stopped here as well.
                    stopOsdTimer();

                    if (playBackListener != null) {
                        playBackListener.onPlayFail(playBackAgent.getWindowIndex());
                    }
                    break;
                case 106:
                    Logger.logInfo(tag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_FINISH");
                    //播放完毕
                    getSelectedDate().set(getSelectedDate().get(Calendar.YEAR), getSelectedDate().get(Calendar.MONTH), getSelectedDate().get(Calendar.DAY_OF_MONTH),
                            0, 0, 0);
                    // The selected day is reset to 00:00:00, so a later start begins at the start
                    // of that day. For example, 14:25:10 on the selected date becomes 00:00:00 on
                    // the same date. Calendar.set leaves the millisecond field unchanged.
                    playTime = getSelectedDate().getTimeInMillis();
                    stopPlayBack();
                    break;
                case 104:
                // Messages 104 and 107 share this success path.
                case 107: {//开始播放回放
                    Logger.logInfo(tag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_SUCCUSS");
                    //停掉Loading动画
                    playBackAgent.stopLoading();

                    if (playBackListener != null) {
                        playBackListener.onPlaySuccess(playBackAgent.getWindowIndex());
                    }

                    // Drops the cover frame saved by captureFrame at the last pause or stop.
                    playBackAgent.setCoverBitmap(null);
                    playBackManager.getSimplePlayInfo();

                    //开启录像时间
                    startOsdTimer();

                    /* 设置是否支持快进慢播 */
                    int playType = playBackManager.getPlayType();
                    // Speed control is on when the play type is 7, when the play type is 2 and the
                    // device reports replay speed support 1, or when quick-play way is 1
                    // regardless of type. Play type 2 with replay speed 0 and quick-play 0 gives
                    // false.
                    if (playType == 7 || (playType == 2 && deviceInfo.deviceData.getDeviceSupport().getSupportReplaySpeed() == 1)
                            || deviceInfo.deviceData.getDeviceSupport().getSupportQuickplayWay() == 1) {//*设备支持快进
                        Logger.debug(tag, "支持回放快进慢播");
                        setSupportSpeed(true);
                    } else {
                        setSupportSpeed(false);
                    }
                    //设置是否支持抽帧
                    setSupportFrameSkip(deviceInfo.deviceData.getDeviceSupport().getSupportQuickplayWay() == 1);

                    /** 录像下载*/
                    setSupportDownload(deviceInfo.deviceData.getDeviceSupport().getSupportReplayDownload() == 1);

                    // Sent only after all three support flags are set, so the listener gets a
                    // consistent set.
                    if (playBackListener != null) {
                        playBackListener.onSupportInfo(playBackAgent.getWindowIndex(), getSupportInfo());
                    }

                    // Play type 7 is the only value counted as local, and it alone enables speed
                    // control above. setPlaySpeed then sends the stored speed to the manager again
                    // now that the stream plays. That speed is ONE, as set by startPlayBack,
                    // unless it was changed since.
                    isLocalPlayType = playType == 7;
                    //恢复当前播放速度
                    setPlaySpeed(playSpeed);

                    if (playBackListener != null) {
                        playBackListener.onPlayTypeChanged(playBackAgent.getWindowIndex(), isLocalPlayType);
                    }
                }
                break;
                case 111:
                    Logger.logInfo(tag, "mPlayBackCallBack  MSG_START_RECORD_FAIL");
                    handleRecordFail(msg.arg1);
                    break;
                case 110:
                    Logger.logInfo(tag, "mPlayBackCallBack  MSG_START_RECORD_SUCCESS");
                    onRecordStarted((String) msg.obj);
                    break;
                case 109:
                    Logger.logInfo(tag, "mPlayBackCallBack  MSG_CAPTURE_PICTURE_FAIL");
                    if (playBackListener != null) {
                        playBackListener.onCaptureFail();
                    }
                    break;
                case 108:
                    Logger.logInfo(tag, "mPlayBackCallBack  MSG_CAPTURE_PICTURE_SUCCESS");
                    onCaptureSuccess((String) msg.obj);
                    break;
                case 100:
                    Logger.logInfo(tag, "mPlayBackCallBack  MSG_PLAY_UI_UPDATE");
                    // Message 100 is posted once per second by the OSD timer task while playback
                    // runs.
                    updatePlayUi();
                    Calendar osdTime = playBackManager.getOSDTime();
                    // playTime advances whenever the manager returns an OSD time; the listener is
                    // told only when attached.
                    if (osdTime != null) {
                        playTime = osdTime.getTimeInMillis();
                        if (playBackListener != null) {
                            playBackListener.onPlayTimeUpdate(playBackManager.getRemoteFileSearch(), playBackAgent.getWindowIndex());
                        }
                    }
                    break;
                case 112:
                    Logger.logInfo(tag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_ENCRYPT_PASSWORD_ERROR");
                    // When the camera is unknown or not marked encrypted, the plain password
                    // prompt opens with no message lines; otherwise the encryption-password error
                    // dialog opens.
                    if (cameraInfo == null || !cameraInfo.isEncrypt()) {
                        showPasswordDialog(R.string.enter_the_live_password, 0, 0);
                    } else {
                        showEncryptPasswordError();
                    }
                    break;
                case 113:
                    Logger.logInfo(tag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PASSWORD_ERROR");
                    // Same split as message 112, but the plain prompt uses the error title and two
                    // explanatory lines.
                    if (cameraInfo == null || !cameraInfo.isEncrypt()) {
                        showPasswordDialog(R.string.realplay_password_error_title,
                                R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                    } else {
                        showEncryptPasswordError();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the agent with this control as owner and keeps the activity as context; the dialog
     * and navigation code later casts that context back to Activity. Support flags here come from
     * device capabilities and forceSpeedSupport only, and the play-success message recomputes them
     * once the play type is known.
     */
    public DevicePlayBackControl(Activity activity, PlayBackScreenFrameLayout frameLayout, DeviceInfoEx device, CameraInfoEx deviceCamera) {
        super();
        playBackAgent = new PlayBackAgent(activity, frameLayout, this);
        playBackHelper = RemotePlayBackHelper.getInstance();
        deviceInfo = device;
        cameraInfo = deviceCamera;
        context = activity;

        textureView = frameLayout.findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(this);

        // Binds view fields on this object to the frame layout; this comes after the texture
        // listener is set, so the surface callbacks reach this control.
        ButterKnife.bind(this, frameLayout);

        /* 设置是否支持快进慢播 */
        setSupportSpeed(forceSpeedSupport || deviceInfo.deviceData.getDeviceSupport().getSupportQuickplayWay() == 1);
        //设置是否支持抽帧
        setSupportFrameSkip(deviceInfo.deviceData.getDeviceSupport().getSupportQuickplayWay() == 1);

        //设置是否支持录像下载
        setSupportDownload(deviceInfo.deviceData.getDeviceSupport().getSupportReplayDownload() == 1);

        // CUSTOM only when cameraInfo, its videoParams and customQuality are all non-null; any
        // missing link gives CLEAR.
        quality = cameraInfo != null && cameraInfo.videoParams != null && cameraInfo.videoParams.customQuality != null ? PLAYBACK_QUALITY.CUSTOM : PLAYBACK_QUALITY.CLEAR;
    }

    /**
     * The title is always the encryption-password error title; an encrypted camera adds one
     * explanatory line, and any other case shows no message lines.
     */
    public void showEncryptPasswordError() {
        if (cameraInfo != null && cameraInfo.isEncrypt())
            showPasswordDialog(R.string.realplay_encrypt_password_error_title, R.string.realplay_password_error_message4, 0);
        else
            showPasswordDialog(R.string.realplay_encrypt_password_error_title, 0, 0);
    }

    /**
     * checkCode may be null, as switchQuality passes, or hold the text typed in the password
     * dialog. Calls while playing or ready return at once, so a restart must call stopPlayBack
     * first.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void startPlayBack(final String checkCode, Calendar selectedDate) {
        if (deviceInfo != null && cameraInfo != null)
            Logger.logDebug(tag, "startPlayBack  deviceId : " + deviceInfo.getDeviceId() + " cameraName : " + cameraInfo.getCameraName() + " selectTime : " + DateTimeUtil.formatDateTime(selectedDate) + " status : " + getPlayStatus());
        if (PlayBackEnum.PLAYBACK_PLAYING_STATUS == getPlayStatus() || PlayBackEnum.PLAYBACK_READY_STATUS == getPlayStatus())
            return;
        // With no date given, playback starts at today's 00:00:00 in the default time zone.
        if (selectedDate == null) {
            //进入回放时，默认从当天0点开始搜索
            Calendar now = Calendar.getInstance();
            selectedDate = Calendar.getInstance();
            selectedDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        }
        // playTime and the stored date are set before the manager exists, so restarts and the
        // password dialog resume from this time even if playback fails.
        playTime = selectedDate.getTimeInMillis();
        mSelectedDate = selectedDate;

        // The old manager's search is kept before the manager is replaced so a finished search can
        // be reused below.
        RemoteFileSearch tmpRemoteFileSearch = null;
        if (playBackManager != null)
            tmpRemoteFileSearch = playBackManager.getRemoteFileSearch();
        // A device on the local network plays through its login (mode 3: a refused login fails the play).
        // Mode 4 is chosen only when both backup host and backup port are non-empty; otherwise it
        // is 0.
        playBackManager = new RemotePlayBackManager(context, deviceInfo.isLocal() ? 3 : (!TextUtils.isEmpty(deviceInfo.getBackupHost()) && !TextUtils.isEmpty(deviceInfo.getBackupPort())) ? 4 : 0);
        // The handler must be set before the start task runs so no progress message is missed; the
        // surface may still be null, in which case onSurfaceTextureAvailable supplies it later.
        playBackManager.setHandler(handler);
        playBackManager.setDeviceCamera(deviceInfo, cameraInfo);
        playBackManager.setPlaySurface(textureView.getSurfaceTexture());
        playBackManager.getRemoteFileSearch().setSelectedDate(selectedDate);
        // Sound starts on only when the global sound flag and the agent's own setting both allow
        // it.
        playBackManager.setOpenSound(LocalInfo.getInstance().soundOpen && playBackAgent.isSoundEnabled());
        // Screen mode 1 passes 1 to the manager; every other mode passes 4.
        playBackManager.setHcNetLogInfo(playBackAgent.getScreenMode() != 1 ? 4 : 1);
        remoteFileSearch = playBackManager.getRemoteFileSearch();
        // 上次的检索对象已检索完成且时间相同时继续使用
        if (tmpRemoteFileSearch != null && tmpRemoteFileSearch.searchFinished && Math.abs(tmpRemoteFileSearch.startTime.getTimeInMillis() - playBackManager.getRemoteFileSearch().startTime.getTimeInMillis()) < 1000L) {
            playBackManager.setRemoteFileSearch(tmpRemoteFileSearch);
            playBackManager.getRemoteFileSearch().setSelectedDate(selectedDate);
        } else {
            searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCHING;
            if (playBackListener != null) {
                playBackListener.onSearchStart(playBackAgent.getWindowIndex());
            }
        }
        if (playBackListener != null) {
            // onPlayStart is sent on every start, whether or not the search is reused.
            playBackListener.onPlayStart(playBackAgent.getWindowIndex());
        }
        playBackAgent.showLoading();
        playBackHelper.startRemotePlayBackTask(playBackManager, checkCode, selectedDate, null);
        // Every start resets the speed to ONE and reports it through onSpeedChanged; the success
        // message sends the stored speed to the manager again once the stream plays.
        setPlaySpeed(PLAYBACK_SPEED.ONE);

        Logger.logDebug(tag, "startPlayBack");
    }

    /**
     * Acts only while playing. The timer is stopped and zoom reset first, then a cover frame is
     * taken from the manager before the pause task is issued. Any recording is closed before the
     * stream pauses.
     */
    @Override
    public void pausePlayBack() {
        Logger.logDebug(tag, "pauseRemotePlayBack");
        if (getPlayStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            return;
        }
        stopOsdTimer();
        resetDisplayRegion();

        captureFrame();

        playBackAgent.showPause();
        if (recordFilePath != null) {
            stopRecord();
        }
        if (playBackManager != null) {
            playBackHelper.pauseRemotePlayBackTask(playBackManager);
        }

        if (playBackListener != null) {
            playBackListener.onPlayPause(playBackAgent.getWindowIndex());
        }
    }

    /**
     * Needs an existing manager and the paused state. Resuming reports onPlayStart, the same event
     * as a fresh start, and restarts the one-second timer before the resume task.
     */
    @Override
    public void resumePlayBack() {
        if (playBackManager == null) {
            return;
        }
        if (!isPaused()) {
            return;
        }
        Logger.logDebug(tag, "resumeRemotePlayBack");
        startOsdTimer();
        playBackAgent.showLoading();
        if (playBackManager != null) {
            playBackHelper.resumeRemotePlayBackTask(playBackManager);
        }

        if (playBackListener != null) {
            playBackListener.onPlayStart(playBackAgent.getWindowIndex());
        }
    }

    @Override
    public boolean setPlaySpeed(PLAYBACK_SPEED speed) {
        if (playSpeed != speed && recordFilePath != null) {
            //录像状态下切换速度时停止录像
            stopRecord();
        }

        playSpeed = speed;
        if (playBackListener != null) {
            playBackListener.onSpeedChanged(playSpeed.value);
        }
        return playBackManager.adjustPlaySpeed(speed.speed);
    }

    /**
     * With isRetry false the custom quality is cleared, so quality becomes CLEAR; with isRetry
     * true any custom quality is kept. Playback then restarts from the current playTime with no
     * check code, for example from 10:15:30 if the OSD last reported that time.
     */
    public void switchQuality(boolean isRetry) {
        if (!isRetry) {
            cameraInfo.videoParams.customQuality = null;
        }
        if (playBackListener != null) {
            playBackListener.onQualityChanged(true);
        }
        quality = cameraInfo.videoParams.customQuality != null ? PLAYBACK_QUALITY.CUSTOM : PLAYBACK_QUALITY.CLEAR;
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(playTime);
        // Needed because startPlayBack ignores calls while playing or ready.
        stopPlayBack();
        startPlayBack(null, startTime);
    }

    @Override
    public void stopPlayBack() {
        Logger.logDebug(tag, "stopRemotePlayBack status : " + getPlayStatus());
        if (getPlayStatus() == PlayBackEnum.PLAYBACK_STOP_STATUS) {
            return;
        }

        stopOsdTimer();
        resetDisplayRegion();
        captureFrame();
        if (recordFilePath != null) {
            stopRecord();
        }
        if (playBackManager != null) {
            playBackHelper.stopRemotePlayBackTask(playBackManager);
        }
        playBackAgent.showStop();
        if (playBackListener != null) {
            playBackListener.onPlayStop(playBackAgent.getWindowIndex());
        }
        if (searchStatus == PlayBackSearchEnum.PLAYBACK_SEARCHING) {
            searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
        }
    }

    /**
     * Recording needs a usable SD card and at least 20 * 1024 * 1024 = 20,971,520 free bytes. The
     * start sound plays before the task is issued, and the outcome arrives later as message 110
     * (with the file path) or 111.
     */
    @Override
    public void toggleRecord() {
        if (recordFilePath != null) {
            stopRecord();
        } else {
            if (!StorageUtils.isSDCardAvailable()) {
                Toast.makeText(context, R.string.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
                return;
            }
            if (StorageUtils.getAvailableSize() < 20 * 1024 * 1024) {//20M空间大小
                Toast.makeText(context, R.string.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
                return;
            }
            if (playBackManager != null) {
                AudioRouter.getInstance().playSound(2);
                playBackHelper.startRecordTask(playBackManager);
            }
        }
    }

    @Override
    public void stopRecord() {
        elapsedSeconds = 0;
        AudioRouter.getInstance().playSound(2);
        if (playBackManager != null) {
            playBackHelper.stopRecordTask(playBackManager);
        }

        playBackAgent.onRecordStopped();

        if (playBackListener != null) {
            playBackListener.onRecordStop(recordFilePath);
        }
        recordFilePath = null;
    }

    @Override
    public void capturePicture() {
        if (!StorageUtils.isSDCardAvailable()) {
            Toast.makeText(context, R.string.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StorageUtils.getAvailableSize() < 10 * 1024 * 1024) {//10M空间大小
            Toast.makeText(context, R.string.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
            return;
        }

        if (playBackManager != null) {
            playBackHelper.capturePictureTask(playBackManager);
        }
    }

    @Override
    public void toggleSound() {
        if (LocalInfo.getInstance().soundOpen) {
            LocalInfo.getInstance().soundOpen = false;
            playBackManager.closeSound();
        } else {
            LocalInfo.getInstance().soundOpen = true;
            playBackManager.openSound();
        }
        if (playBackListener != null) {
            playBackListener.onSoundChanged();
        }
    }

    @Override
    public Object getCamera() {
        return cameraInfo;
    }

    @Override
    public Object getDevice() {
        return deviceInfo;
    }

    @Override
    public String getCameraName() {
        if (cameraInfo == null)
            return "";
        else
            return cameraInfo.getCameraName();
    }

    @Override
    public void setDisplayRegion(float zoom, RectF boundBox, RectF screen) {
        if (boundBox == null || screen == null)
            return;
        if (playBackManager == null) {
            return;
        }
        if (getPlayStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            return;
        }
        playBackHelper.setDisplayRegionTask(playBackManager, true, boundBox, screen);
        zoomScale = zoom;
        playBackAgent.setZoomScale(zoomScale);
    }

    @Override
    public void resetDisplayRegion() {
        if (playBackManager == null) {
            return;
        }
        zoomScale = 1.0f;
        if (playBackManager != null) {
            playBackHelper.setDisplayRegionTask(playBackManager, false, null, null);
        }
        playBackAgent.setZoomScale(zoomScale);
    }

    @Override
    public void openSound() {
        if (playBackManager != null) {
            playBackManager.openSound();
        }
    }

    @Override
    public void closeSound() {
        if (playBackManager != null) {
            playBackManager.closeSound();
        }
    }

    @Override
    public boolean isWindowSelected() {
        return playBackAgent.isSelected();
    }

    @Override
    public PLAYBACK_SPEED getPlaySpeed() {
        return playSpeed;
    }

    //开始播放后获取录像时间
    private void startOsdTimer() {
        // Any earlier timer is cancelled first so at most one timer runs at a time.
        stopOsdTimer();

        osdTimer = new Timer();
        // Runs on the Timer's own thread, so it posts message 100 to the handler instead of
        // touching views. While recording it counts each change of the formatted OSD time. For
        // example, with lastOsdTime at 10:00:00, readings 10:00:01, 10:00:01, 10:00:02 add 2 to
        // recordOsdCount.
        osdTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (recordFilePath != null) {
                    Calendar osdTime = playBackManager.getOSDTime();
                    if (osdTime != null) {
                        String cTime = DateTimeUtil.formatTime(osdTime);
                        if (!TextUtils.equals(cTime, lastOsdTime)) {
                            ++recordOsdCount;
                            lastOsdTime = cTime;
                        }
                    }
                }

                Utils.sendMessage(handler, 100);
                ++elapsedSeconds;
            }
        };

        // First tick one second after start, then one per second.
        osdTimer.schedule(osdTimerTask, 1000, 1000);
    }

    private void stopOsdTimer() {
        // Pending time-update messages are removed so no UI update or playTime change arrives
        // after the timer stops; calling this with no timer running only clears those messages.
        handler.removeMessages(100);

        if (osdTimer != null) {
            osdTimer.cancel();
            osdTimer = null;
        }

        if (osdTimerTask != null) {
            osdTimerTask.cancel();
            osdTimerTask = null;
        }

    }

    /**
     * Starts as CLEAR and is overwritten by the constructor and by switchQuality.
     */
    public PLAYBACK_QUALITY quality = PLAYBACK_QUALITY.CLEAR;
    /**
     * When true, the password dialog hides the forget-password link, drops its title and replaces
     * message1's text.
     */
    private boolean parsePwdFailed = false;
    /**
     * Holds the currently open password dialog; any earlier one is dismissed before a new one is
     * built.
     */
    private AlertDialog passwordDialog = null;
    private EditText passwordEdit;
    @SuppressLint("InflateParams")
    private void showPasswordDialog(int title, int message1, int message2) {
        stopPlayBack();
        playBackAgent.onPasswordRequired();
        dismissDialog(passwordDialog);
        passwordDialog = null;

        View layout = LayoutInflater.from(context).inflate(R.layout.password_error_layout, null);

        passwordEdit = layout.findViewById(R.id.new_password);
        // Password input is limited to 16 characters.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);

        TextView msg1View = layout.findViewById(R.id.message1);
        TextView msg2View = layout.findViewById(R.id.message2);
        TextView forgetPwd = layout.findViewById(R.id.forget_pwd);
        // The forget-password link shows only when the device reports remote auth randcode support
        // 1 and parsePwdFailed is false.
        if (deviceInfo.deviceData.getDeviceSupport().getSupportRemoteAuthRandcode() != 1) {
            forgetPwd.setVisibility(View.GONE);
        } else if (parsePwdFailed) {
            //隐藏忘记口令
            forgetPwd.setVisibility(View.GONE);
        } else {
            forgetPwd.setVisibility(View.VISIBLE);
        }
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().navigation(IHcCommonService.class).openHcPage((Activity) context, deviceInfo.getDeviceId());
                ((Activity) context).overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }
        });
        if (message1 != 0)
            msg1View.setText(message1);
        else
            msg1View.setVisibility(View.GONE);

        if (message2 != 0)
            msg2View.setText(message2);
        else
            msg2View.setVisibility(View.GONE);
        if (parsePwdFailed) {
            msg1View.setText(R.string.parse_pwd_failure);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != 0 && !parsePwdFailed)
            builder.setTitle(title);
        builder.setView(layout);
        // The button labelled cancel only sets the keyboard mode to hidden and closes the dialog,
        // leaving playback stopped.
        builder.setPositiveButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dismissDialog(passwordDialog);
                passwordDialog = null;
            }
        });
        // The button labelled confirm hides the keyboard, closes the dialog and restarts at
        // playTime with the typed text as the check code.
        builder.setNegativeButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                dismissDialog(passwordDialog);
                passwordDialog = null;
                startPlayBack(passwordEdit.getText().toString(), DateTimeUtil.toCalendar(playTime));
            }
        });

        // The dialog is built only when a listener is attached and the activity is not finishing;
        // otherwise nothing is shown, although playback was already stopped.
        if (playBackListener != null) {
            if (!((Activity) context).isFinishing()) {
                AlertDialog dialog = builder.create();
                passwordDialog = dialog;
                dialog.setCanceledOnTouchOutside(false);
                // requireNonNull throws if the dialog has no window.
                Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                dialog.setOnShowListener(di -> onPasswordDialogShow(di));
                dialog.show();
            }
            playBackAgent.getWindowIndex();
        }
    }

    /**
     * The keyboard is raised for the password field only in portrait orientation.
     */
    private void onPasswordDialogShow(DialogInterface dialogInterface) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//如果为竖屏
            passwordEdit.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(passwordEdit, 0);
        }
    }

    /**
     * Skips null or hidden dialogs and finishing activities; any exception from dismiss is
     * swallowed.
     */
    private void dismissDialog(AlertDialog dlg) {
        if (dlg != null && dlg.isShowing() && !((Activity) context).isFinishing()) {
            try {
                dlg.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true, after showing the no-disk view and notifying the listener, when the device
     * reports disk support 0 or its status reports no disk. Callers then skip their own error or
     * no-file display.
     */
    private boolean handleNoDisk() {
        if (deviceInfo.deviceData.getDeviceSupport().getSupportDisk() == 0 || deviceInfo.deviceData.getStatusInfo().isNoDisk()) {
            playBackAgent.showNoDisk();
            if (playBackListener != null) {
                playBackListener.onNoDisk(playBackAgent.getWindowIndex());
            }
            return true;
        }
        return false;
    }

    // 截取当前画面作为播放窗口的封面
    private void captureFrame() {
        try {
            if (playBackManager != null) {
                EzvizImageCache.initCache(context);
                String path = CaptureUtil.getCapturePath(cameraInfo) + "_playback";
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                if (playBackManager.capture(file.getPath())) {
                    playBackAgent.setCoverBitmap(BitmapFactory.decodeFile(file.getPath()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (playBackManager != null) {
            playBackManager.setPlaySurface(surface);
        }
        Logger.logDebug(tag, "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.logDebug(tag, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.logDebug(tag, "surfaceDestroyed");
        if (playBackManager != null) {
            playBackManager.setPlaySurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Logger.logDebug(tag, "onSurfaceTextureUpdated");
    }

    /**
     * The no-disk check comes first. Session and account codes hand off to routed services and
     * return without stopping playback, and codes 330001 and 330002 open the encryption-password
     * dialog. Every other code stops playback and then shows a message; for example, 102004 shows
     * the connect-device text, and an unlisted code uses Utils.getErrorTip with the code.
     */
    private void handlePlayFailure(int param) {
        if (!handleNoDisk()) {
            int errorCode = param;
            String error;
            switch (errorCode) {
                case 99997:
                case 380146:
                    ARouter.getInstance().navigation(ActivityUtilsService.class).handleSessionError((Activity) context);
                    return;
                case 102003:
                case 245404:
                case 380121:
                    error = context.getString(R.string.realplay_fail_device_not_exist);
                    break;
                case 102004:
                    error = context.getString(R.string.realplay_fail_connect_device);
                    break;
                case 106002:
                case 380128:
                    ARouter.getInstance().navigation(ActivityUtilsService.class).handleAccountError(context);
                    return;
                case 245405:
                    error = context.getString(R.string.pyro_loading_fail);
                    break;
                case 245409:
                case 330409:
                    error = context.getString(R.string.realplay_set_fail_status);
                    break;
                case 245410:
                case 380045:
                    error = context.getString(R.string.playback_max_link);
                    break;
                case 245454:
                case 260001:
                case 400012:
                    error = context.getString(R.string.realplay_play_fail_becauseof_network);
                    break;
                case 330001:
                case 330002:
                    showEncryptPasswordError();
                    return;
                case 330005:
                case 330426:
                    error = context.getString(R.string.remoteplayback_over_link);
                    break;
                case 330007:
                    error = context.getString(R.string.remoteplayback_connect_device_error);
                    break;
                case 380209:
                    error = context.getString(R.string.remoteplayback_connect_server_error);
                    break;
                case 400003:
                    error = context.getString(R.string.camera_not_online);
                    break;
                default:
                    error = Utils.getErrorTip(context, R.string.remoteplayback_fail, errorCode);
                    break;
            }
            stopPlayBack();
            playBackAgent.showError(error);
        }
    }

    /**
     * The error code is appended directly to the failure text with no separator, and any recording
     * in progress is closed.
     */
    private void handleRecordFail(final int param) {
        String error = context.getResources().getString(R.string.remoteplayback_record_fail) + param;
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        if (recordFilePath != null) {
            stopRecord();
        }
    }

    /**
     * An empty or null path is ignored. The capture sound uses id 1, while record start and stop
     * use id 2.
     */
    private void onCaptureSuccess(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        elapsedSeconds = 0;
        AudioRouter.getInstance().playSound(1);
        if (playBackListener != null) {
            playBackListener.onCaptured(path);
        }
    }

    /**
     * A missing disk takes precedence over the no-file view, and only one of the two is shown.
     */
    private void handleNoFileFound() {
        if (!handleNoDisk()) {
            playBackAgent.showNoFile();
            if (playBackListener != null) {
                playBackListener.onNoFile(playBackAgent.getWindowIndex());
            }
        }
    }

}
