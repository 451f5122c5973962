/*
 * Wraps one remote-playback player created in the constructor and forwards most calls to it, while
 * keeping the playback target (device, camera, channel number, chosen file) and a handler to share
 * with it. Callers configure it with setDeviceCamera, setFileInfo, setHandler and setPlaySurface
 * before startPlayback, and can then pause, resume, change speed or stop through the same object.
 * When constructed with the isFEC flag, an IFECMediaPlayer is also created and attached to the
 * player. capturePicture and startRecord first reserve an output file and a thumbnail file on disk
 * and then ask the player to write them. They delete both files if either step fails, and report
 * success to the camera parameters.
 */
package com.oblatix.ezplayer.remoteplayback;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;

import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.common.StreamClientManager;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.realplay.FECMediaPlayer;
import com.oblatix.ezplayer.realplay.IFECMediaPlayer;
import com.oblatix.ezplayer.report.playback.PlayBackReportInfo;
import com.oblatix.ezplayer.utils.LogHelper;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class RemotePlayBackManager {
    private static final String TAG = "RemotePlayBackManager";
    /**
     * Created in the constructor and not reassigned anywhere in this class, so every forwarding
     * method uses the same player instance.
     */
    private IMediaPlayback mMediaPlayback = null;
    /**
     * Stays null unless the manager was built with isFEC true; getFECMediaPlayer returns it as is.
     */
    private IFECMediaPlayer mFECMediaPlayer = null;
    private RemoteFileSearch mRemoteFileSearch = null;
    private DeviceParam deviceInfo;
    private Object rawDeviceInfo; // SDK的Device对象，返回客户端使用
    private CameraParam cameraInfo;
    /**
     * Holds -1 until setDeviceCamera copies the channel number from the converted camera.
     */
    private int mChannelNo = -1;
    /**
     * Once setAbort sets this flag, no method in this class clears it.
     */
    private boolean mAbort = false;
    /**
     * The manager only stores this state; callers update it through setCurrentState.
     */
    private RemotePlayBackHelper.PlayState mCurrentState = RemotePlayBackHelper.PlayState.STOP_STAGE;
    private Handler mHandler = null;
    private RemotePlayBackFile mRemotePlayBackFile = null;
    private DeviceParam subordinateDeviceInfo;
    private boolean mIsFEC = false;


    public void setOpenSound(boolean openSound) {
        mMediaPlayback.setSoundOpen(openSound);
    }

    /**
     * The FEC player is attached right after the playback object is built, so the player has it
     * before any device, file or surface is set.
     */
    public RemotePlayBackManager(Context context,final int screenCount,boolean isFEC) {
        mRemoteFileSearch = new RemoteFileSearch();
        mIsFEC = isFEC;
        mMediaPlayback = new MediaPlayback(context, screenCount);
        if(mIsFEC){
            mFECMediaPlayer = new FECMediaPlayer();
            mMediaPlayback.setFECMediaPlayer(mFECMediaPlayer);
        }

    }

    public RemotePlayBackManager(Context context, final int screenCount) {
        // Delegates with isFEC false, so getFECMediaPlayer returns null for managers built this
        // way.
        this(context,screenCount,false);
    }

    public void setHcNetLogInfo(int screenCount) {
        // Only forwards the screen count to the player.
        mMediaPlayback.setScreenCount(screenCount);
    }

    /**
     * 设置Device和Camera
     */
    public void setDeviceCamera(Object device, Object camera) {
        this.rawDeviceInfo = device;
        this.deviceInfo = GlobalHolder.convertDevice(device);
        this.cameraInfo = GlobalHolder.convertCamera(camera);
        // The channel number comes from the converted camera. Device, camera, channel and
        // subordinate device are then handed to the player in one call, so this must run before
        // playback starts. capturePicture and startRecord also throw while cameraInfo is still
        // null.
        this.mChannelNo = cameraInfo.getChannelNo();
        mMediaPlayback.setDeviceCamera(deviceInfo, cameraInfo, mChannelNo, subordinateDeviceInfo);
    }

    public DeviceParam getDeviceInfo() {
        return this.deviceInfo;
    }

    public Object getRawDeviceInfo() {
        return rawDeviceInfo;
    }

    public CameraParam getCameraInfo() {
        return this.cameraInfo;
    }

    public DeviceParam getSubordinateDeviceInfo() {
        // Falls back to the main device when no subordinate device is held.
        return subordinateDeviceInfo != null ? subordinateDeviceInfo : deviceInfo;
    }

    public int getChannelNo() {
        return mChannelNo;
    }

    public void setFileInfo(RemotePlayBackFile file, List<RemoteFileInfo> sdcardFiles, List<CloudFile> cloudFiles) {
        // Kept here for getRemotePlayBackFile, while the player receives the file together with
        // both search result lists.
        this.mRemotePlayBackFile = file;
        mMediaPlayback.setFileInfo(file, sdcardFiles, cloudFiles);
    }

    public boolean isPlayByNetSDK() {
        return mMediaPlayback.isPlayByNetSDK();
    }

    public PlayBackReportInfo getPlayBackReportInfo() {
        return mMediaPlayback.getPlayBackReportInfo();
    }

    public RemotePlayBackFile getRemotePlayBackFile() {
        return mRemotePlayBackFile;
    }

    public RemoteFileSearch getRemoteFileSearch() {
        return mRemoteFileSearch;
    }

    public void setRemoteFileSearch(RemoteFileSearch remoteFileSearch) {
        mRemoteFileSearch = remoteFileSearch;
    }

    public IMediaPlayback getPlayBack() {
        return mMediaPlayback;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
        // The same handler is stored here and shared with the player, so both post to one message
        // loop.
        mMediaPlayback.setHandler(handler);
    }

    public RemotePlayBackHelper.PlayState getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(RemotePlayBackHelper.PlayState currentState) {
        mCurrentState = currentState;
    }

    public boolean isAbort() {
        return mAbort;
    }

    public void setAbort() {
        // Abort is propagated to three places: this flag, the search object's public abort field,
        // and the player.
        mAbort = true;
        mRemoteFileSearch.abort = true;
        mMediaPlayback.setAbort();
    }

    public void startPlayback() throws PlayerException {
        mMediaPlayback.start();
    }

    public boolean capture(String filePath) {
        return mMediaPlayback.capture(filePath);
    }

    public boolean adjustPlaySpeed(float speed) {
        return mMediaPlayback.adjustPlaySpeed(speed);
    }

    public void stopAllPlay() {
        mMediaPlayback.stop();
    }

    public void pausePlay() throws PlayerException {
        mMediaPlayback.pause();
    }

    public void resumePlay() throws PlayerException {
        mMediaPlayback.resume();
    }

    public boolean switchToHard(boolean bForceHardDcodeTmp) {
        return mMediaPlayback.switchToHard(bForceHardDcodeTmp);
    }

    public String capturePicture() throws PlayerException {
        if (cameraInfo == null) {
            throw new PlayerException(400001);
        }
        // One timestamp names both files and is later passed to onCaptureSuccess, so the picture
        // and its thumbnail stay paired.
        long timeStamp = System.currentTimeMillis();
        String[] paths = cameraInfo.getCaptureFilePath(timeStamp);
        String capturePath = paths[0];
        if (capturePath == null) throw new PlayerException(400001);
        String thumbnailPath = paths[1];
        if (thumbnailPath == null) throw new PlayerException(400001);

        String pictureFullPath = capturePath + ".jpg";
        String thumbFullPath = thumbnailPath + ".jpg";

        // ret records whether the picture file is usable: either it was created here or it already
        // existed. A failed create or an IOException leaves it false.
        boolean ret = false;
        File cfile = new File(pictureFullPath);
        if (!cfile.exists()) {
            try {
                ret = cfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ret = true;
        }

        File tfile = new File(thumbFullPath);
        if (!tfile.exists()) {
            try {
                // createNewFile runs before the && check, so the thumbnail is still created when
                // the picture failed. If the thumbnail already exists, ret keeps the picture's
                // result unchanged.
                ret = tfile.createNewFile() && ret;
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            }
        }

        // If either reservation failed, both files are removed before throwing, so no empty
        // placeholder is left behind.
        if (!ret) {
            deletFile(cfile);
            if (!tfile.delete())
                LogHelper.e(TAG, "thumbnailFile delete failed");
            throw new PlayerException(400042);
        }

        // ret is reused here for the player's result; a false result removes both reserved files
        // before throwing.
        ret = mMediaPlayback.capturePicture(pictureFullPath, thumbFullPath);
        if (!ret) {
            deletFile(cfile);
            deletFile(tfile);
            throw new PlayerException(400007);
        }

        // This is only reached after the player has written both files; the camera is told the
        // paths and the naming timestamp.
        cameraInfo.onCaptureSuccess(pictureFullPath, thumbFullPath, timeStamp);
        return pictureFullPath;
    }

    private void deletFile(File cfile) {
        // File.delete returns false when the file is already gone, so this also logs for a file
        // that was never created.
        if(!cfile.delete()){
            LogHelper.e(TAG, "pictureFile delete failed");
        }
    }

    public Calendar getOSDTime() {
        return mMediaPlayback.getOSDTime();
    }

    public void setPlaySurface(Object surface) {
        mMediaPlayback.setPlaySurface(surface);
    }

    public void openSound() {
        // This is the only forwarding method here that checks the player for null before using it.
        if (mMediaPlayback != null) {
            mMediaPlayback.openSound();
        }
    }

    public void closeSound() {
        mMediaPlayback.closeSound();
    }

    public boolean isSoundOpen() {
        return mMediaPlayback.isSoundOpen();
    }

    public long getStreamFlow() {
        return mMediaPlayback.getStreamFlow();
    }

    void setStreamFlow() {
        // Package-private: pushes the player's current stream flow into the global traffic
        // statistics.
        GlobalHolder.globalParam.onTrafficStatistics(getStreamFlow());
    }

    /**
     * Same file reservation as capturePicture, but the video gets ".mp4" and its thumbnail
     * ".jpeg". Returns the video path.
     */
    public String startRecord() throws PlayerException {
        LogHelper.d(TAG, "startRecord");
        if (cameraInfo == null) {
            throw new PlayerException(400001);
        }
        // The video and thumbnail share this timestamp, which is also passed to
        // onRecordStartSuccess.
        long timeStamp = System.currentTimeMillis();
        String[] paths = cameraInfo.getRecordFilePath(timeStamp);
        String capturePath = paths[0];
        if (capturePath == null) throw new PlayerException(400001);
        String thumbnailPath = paths[1];
        if (thumbnailPath == null) throw new PlayerException(400001);

        String pictureFullPath = capturePath + ".mp4";
        String thumbFullPath = thumbnailPath + ".jpeg";

        boolean ret = false;
        File cfile = new File(pictureFullPath);
        if (!cfile.exists()) {
            try {
                ret = cfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ret = true;
        }

        File tfile = new File(thumbFullPath);
        if (!tfile.exists()) {
            try {
                ret = tfile.createNewFile() && ret;
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            }
        }

        // Unlike capturePicture, both files are removed here through deletFile, so each failed
        // delete is logged with the same message.
        if (!ret) {
            deletFile(cfile);
            deletFile(tfile);
            throw new PlayerException(400042);
        }
        LogHelper.d(TAG, "try");

        // The player's PlayerException is rethrown unchanged after the reserved files are removed,
        // so the caller sees the player's own error code.
        try {
            mMediaPlayback.startRecord(pictureFullPath, thumbFullPath);
        } catch (PlayerException e) {
            deletFile(cfile);
            deletFile(tfile);
            throw e;
        }
        cameraInfo.onRecordStartSuccess(pictureFullPath, thumbFullPath, timeStamp);
        return pictureFullPath;
    }

    public void stopRecord() {
        LogHelper.d(TAG, "stopRecord");
        mMediaPlayback.stopRecord();
    }

    public int getPlayType() {
        return mMediaPlayback.getPlayType();
    }

    /**
     * 获取起始位置偏移时间
     */
    public int getStartTimeOffset() {
        return mMediaPlayback.getStartTimeOffset();
    }

    /**
     * 获取结束位置偏移时间
     */
    public int getStopTimeOffset() {
        return mMediaPlayback.getStopTimeOffset();
    }

    public String getSimplePlayInfo() {
        // Builds a two-line summary of the form "net:<client NAT type>|<device net type>" and then
        // "stream:<play type>" followed by the video size. deviceInfo is dereferenced here, so
        // setDeviceCamera must already have been called.
        String natType="net:"+ StreamClientManager.getInstance().getCurrentNatType()+"|"+deviceInfo.getNetType()+ "\n";
        natType+="stream:"+mMediaPlayback.getPlayTypeString()+"\n"+mMediaPlayback.getVideoSizeString();
        return natType;
    }

    public void setDisplayRegion(boolean isOpenDigitalZoom,RectF originalRectf,RectF displayRegion) {
        mMediaPlayback.setDisplayRegion(isOpenDigitalZoom,originalRectf,displayRegion);
    }

    public IFECMediaPlayer getFECMediaPlayer() {
        return mFECMediaPlayer;
    }

}
