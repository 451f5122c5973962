/*
 * Wraps a single IMediaPlayer for live viewing, created from the application context, and forwards
 * most calls to it unchanged. When forward error correction is requested, either at construction
 * or later through enableFEC, an FECMediaPlayer is created and attached to that media player. The
 * class itself keeps only the converted device and camera parameters, an abort flag, the handler
 * and the current play stage. Recording and snapshot methods first build target paths from the
 * camera parameters and create empty files, then hand the paths to the player, deleting both files
 * again if anything fails.
 */
package com.oblatix.ezplayer.realplay;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;

import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.common.StreamClientManager;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.report.realplay.RealPlayReportInfo;
import com.oblatix.ezplayer.utils.LogHelper;

import java.io.File;
import java.io.IOException;

public class RealPlayerManager {
    private static final String TAG = "RealPlayerManager";

    /**
     * Assigned only in the constructor and never replaced, so every delegating method can call it
     * without a null check.
     */
    private IMediaPlayer mMediaPlayer = null;
    /**
     * Stays null unless FEC is enabled; getFECMediaPlayer returns it as is.
     */
    private IFECMediaPlayer mFECMediaPlayer = null;
    private Context mContext = null;
    private DeviceParam deviceInfo;
    private CameraParam cameraInfo;
    /**
     * Only setAbort writes this, and only to true, so once aborted the manager reports stopped for
     * the rest of its life.
     */
    private boolean mStopStatus = false;
    private Handler mHandler = null;
    /**
     * Tracked here for callers only; changing it does not reach the media player.
     */
    private RealPlayerHelper.PlayStage mRealPlayStage = RealPlayerHelper.PlayStage.STOP_STAGE;

    private boolean mIsFEC = false;

    public RealPlayerManager(Context context) {
        this(context, false);
    }

    public RealPlayerManager(Context context, boolean isFEC) {
        LogHelper.d(TAG, "Live isFEC :" + isFEC);
        // The application context is kept rather than the one passed in, so an Activity given here
        // is not held by the manager.
        mContext = context.getApplicationContext();
        mIsFEC = isFEC;
        mMediaPlayer = new MediaPlayer(mContext);
        if (mIsFEC) {
            mFECMediaPlayer = new FECMediaPlayer();
            mMediaPlayer.setFECMediaPlayer(mFECMediaPlayer);
        }
    }

    /**
     * Each call builds a new FECMediaPlayer and attaches it, replacing any earlier one even if FEC
     * was already on.
     */
    public void enableFEC() {
        LogHelper.d(TAG, "enableFEC");
        mIsFEC = true;
        mFECMediaPlayer = new FECMediaPlayer();
        mMediaPlayer.setFECMediaPlayer(mFECMediaPlayer);
    }

    public void setSoundOpen(boolean enabled) {
        mMediaPlayer.setSoundOpen(enabled);
    }

    /**
     * The same handler is kept for getHandler and also given to the media player.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
        mMediaPlayer.setHandler(handler);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHcNetLogInfo(int count) {
        mMediaPlayer.setScreenCount(count);
    }

    /**
     * Raw objects are converted by GlobalHolder first; the converted values are stored and are the
     * ones given to the player, so getDeviceInfo and getCameraInfo return exactly what the player
     * received.
     */
    public void setDeviceCamera(Object deviceInfo, Object cameraInfo) {
        this.deviceInfo = GlobalHolder.convertDevice(deviceInfo);
        this.cameraInfo = GlobalHolder.convertCamera(cameraInfo);
        this.mMediaPlayer.setDeviceCamera(this.deviceInfo, this.cameraInfo);
    }

    public DeviceParam getDeviceInfo() {
        return deviceInfo;
    }

    public CameraParam getCameraInfo() {
        return cameraInfo;
    }

    public int getPlayType() {
        return mMediaPlayer.getPlayType();
    }

    public boolean isPlayByNetSDK() {
        return mMediaPlayer.isPlayByNetSDK();
    }


    public IMediaPlayer getRealPlayer() {
        return mMediaPlayer;
    }

    /**
     * Marks this manager stopped and tells the player to abort; nothing here clears the flag
     * afterwards.
     */
    public void setAbort() {
        mStopStatus = true;
        mMediaPlayer.setAbort();
    }

    public boolean getStopStatus() {
        return mStopStatus;
    }

    public RealPlayerHelper.PlayStage getRealPlayStage() {
        return mRealPlayStage;
    }

    public void setRealPlayStage(RealPlayerHelper.PlayStage realPlayStage) {
        this.mRealPlayStage = realPlayStage;
    }

    public void startRealPlay() throws PlayerException {
        mMediaPlayer.start();
    }

    public void stopPlay() {
        mMediaPlayer.stop();
    }

    /**
     * Returns the video and thumbnail paths; one timestamp feeds both getRecordFilePath and
     * onRecordStartSuccess so the camera sees matching values.
     */
    public String[] startRecord() throws PlayerException {
        if (null == cameraInfo) {
            throw new PlayerException(400001);
        }

        boolean ret = true;
        long time = System.currentTimeMillis();
        // Index 0 is the base video path and index 1 the base thumbnail path; either being null
        // aborts before any file is touched.
        String[] strFile = cameraInfo.getRecordFilePath(time);
        String strFilePath = strFile[0];

        if (null == strFilePath) {
            throw new PlayerException(400001);
        }
        String strThumbPath = strFile[1];
        if (null == strThumbPath) {
            throw new PlayerException(400001);
        }

        // Base paths a and b become a.mp4 for the video and b.jpeg for its thumbnail.
        strFilePath += ".mp4";
        strThumbPath += ".jpeg";
        File file = new File(strFilePath);
        File pictureFile = file;
        // An existing file is reused rather than recreated; a failed creation only clears ret, so
        // the thumbnail is still attempted before cleanup.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                ret = false;
                e.printStackTrace();
            }
        }
        File thumbnailFile = new File(strThumbPath);
        if (!thumbnailFile.exists()) {
            try {
                thumbnailFile.createNewFile();
            } catch (IOException e) {
                ret = false;
                e.printStackTrace();
            }
        }

        // If either file could not be created, both paths are deleted, including one that already
        // existed, and the caller gets 400042.
        if (!ret) {                                                // 无法创建文件
            boolean deleteret = pictureFile.delete();
            if (!deleteret) {
                LogHelper.e(TAG, "pictureFile.delete fail");
            }

            boolean thumb_deleteret = thumbnailFile.delete();
            if (!thumb_deleteret) {
                LogHelper.e(TAG, "thumbnailFile.delete fail");
            }
            throw new PlayerException(400042);
        }
        // A PlayerException from the player removes both files and is rethrown unchanged, so no
        // empty recording files remain.
        try {
            mMediaPlayer.startRecord(strFilePath, strThumbPath);
        } catch (PlayerException e) {
            boolean deleteret = pictureFile.delete();
            if (!deleteret) {
                LogHelper.e(TAG, "pictureFile.delete fail");
            }

            boolean thumb_deleteret = thumbnailFile.delete();
            if (!thumb_deleteret) {
                LogHelper.e(TAG, "thumbnailFile.delete fail");
            }

            throw e;
        }

        // Reached only after the player accepted both paths.
        cameraInfo.onRecordStartSuccess(strFilePath, strThumbPath, time);

        return new String[]{strFilePath, strThumbPath};
    }

    public void stopRecord() {
        mMediaPlayer.stopRecord();
    }

    public boolean isSoundOpen() {
        return mMediaPlayer.isSoundOpen();
    }

    /**
     * Runs on the shared play executor, so this returns before the sound state changes and
     * isSoundOpen may still report the old value.
     */
    public void openSound() {
        GlobalHolder.getPlayExecutor().execute(() -> mMediaPlayer.openSound());
    }

    public void closeSound() {
        GlobalHolder.getPlayExecutor().execute(() -> mMediaPlayer.closeSound());
    }

    /**
     * Builds three lines: net: with the current NAT type and the device net type joined by a bar,
     * then stream: with the play type, then the video size text.
     */
    public String getSimplePlayInfo() {
        return "net:" + StreamClientManager.getInstance().getCurrentNatType() + "|" + deviceInfo.getNetType()
                + "\nstream:" + mMediaPlayer.getPlayTypeString()
                + "\n" + mMediaPlayer.getVideoSizeString();
    }

    public String capturePicture() throws PlayerException {

        if (cameraInfo == null) {
            throw new PlayerException(400001);
        }
        // Snapshots are refused with 400037 while isHard reports true, before any path is built.
        if (mMediaPlayer.isHard()) {
            throw new PlayerException(400037);
        }
        long time = System.currentTimeMillis();
        String[] strFile = cameraInfo.getCaptureFilePath(time);
        String strFilePath = strFile[0];
        if (null == strFilePath) {
            throw new PlayerException(400001);
        }
        String strThumbPath = strFile[1];
        if (null == strThumbPath) {
            throw new PlayerException(400001);
        }

        boolean ret = true;
        // Picture and thumbnail both get the .jpg suffix; file creation and cleanup follow the
        // same steps as startRecord.
        strFilePath += ".jpg";
        strThumbPath += ".jpg";
        File file = new File(strFilePath);
        File pictureFile = file;
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                ret = false;
                e.printStackTrace();
            }
        }
        File thumbnailFile = new File(strThumbPath);
        if (!thumbnailFile.exists()) {
            try {
                thumbnailFile.createNewFile();
            } catch (IOException e) {
                ret = false;
                e.printStackTrace();
            }
        }

        if (!ret) {
            boolean pictureOfRealPlay = pictureFile.delete();
            if (!pictureOfRealPlay) {
                LogHelper.e(TAG, "pictureFile.delete fail");
            }

            boolean thumbnailOfRealPlay = thumbnailFile.delete();
            if (!thumbnailOfRealPlay) {
                LogHelper.e(TAG, "thumbnailFile.delete fail");
            }

            throw new PlayerException(400042);
        }

        // A false result from the player deletes both files and raises 400007; on success only the
        // full picture path is returned.
        if (!mMediaPlayer.capturePicture(strFilePath, strThumbPath)) {
            boolean pictureOfRealPlay = pictureFile.delete();
            if (!pictureOfRealPlay) {
                LogHelper.e(TAG, "pictureFile.delete fail");
            }

            boolean thumbnailOfRealPlay = thumbnailFile.delete();
            if (!thumbnailOfRealPlay) {
                LogHelper.e(TAG, "thumbnailFile.delete fail");
            }
            throw new PlayerException(400007);
        }

        cameraInfo.onCaptureSuccess(strFilePath, strThumbPath, time);

        return strFilePath;
    }

    /**
     * Unlike capturePicture, this passes the caller's path straight through with no file creation,
     * cleanup or camera callback.
     */
    public boolean capture(String filePath) {
        return mMediaPlayer.capture(filePath);
    }

    public void setPlaySurface(Object surface) {
        mMediaPlayer.setPlaySurface(surface);
    }

    public long getStreamFlow() {
        return mMediaPlayer.getStreamFlow();
    }

    /**
     * Package-private; reports the player's current stream flow to the global traffic statistics.
     */
    void setStreamFlow() {
        GlobalHolder.globalParam.onTrafficStatistics(getStreamFlow());
    }

    public void setDisplayRegion(boolean isRealPlay, RectF srcRect, RectF dstRect) {
        mMediaPlayer.setDisplayRegion(isRealPlay, srcRect, dstRect);
    }

    public RealPlayReportInfo getRealPlayReportInfo() {
        return mMediaPlayer.getRealPlayReportInfo();
    }

    public void setPlayModeAndWindow(int playMode, int playWindow) {
        LogHelper.d(TAG, "playMode : " + playMode + ", PlayWindow : " + playWindow);
        mMediaPlayer.setPlayModeAndWindow(playMode, playWindow);
    }

    /**
     * Null when FEC was never enabled.
     */
    public IFECMediaPlayer getFECMediaPlayer() {
        return mFECMediaPlayer;
    }

    public void switchToHard(boolean bHard) {
        mMediaPlayer.switchToHard(bHard);
    }

    public boolean isHard() {
        return mMediaPlayer.isHard();
    }
}
