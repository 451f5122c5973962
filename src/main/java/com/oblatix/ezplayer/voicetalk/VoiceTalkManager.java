/*
 * Manages voice talk by wrapping a VoiceTalk instance that the constructor creates from the given
 * Context. Device and camera, handler, abort, start and stop, talk status and microphone calls are
 * all forwarded to that instance. The manager also keeps its own copies of the converted device
 * and camera, the handler, an abort flag and a stage value so callers can read them back. The
 * stage is only stored here and never advanced by this class, so callers must set it.
 */
package com.oblatix.ezplayer.voicetalk;

import android.content.Context;
import android.os.Handler;

import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.realplay.RealPlayerHelper;

/**
 * 用于对讲功能管理类
 */
public class VoiceTalkManager {
    private static final String TAG = VoiceTalkManager.class.getSimpleName();

    private DeviceParam deviceInfo;
    private CameraParam cameraInfo;
    private RealPlayerHelper.PlayStage mVoiceTalkStage = RealPlayerHelper.PlayStage.STOP_STAGE;

    /**
     * Created in the constructor, so every forwarding method has a target from the start.
     */
    private IVoiceTalk mVoiceTalk = null;

    private Handler mHandler = null;

    /**
     * Set by setAbort and never reset in this class, so once aborted the manager reports a stopped
     * state from then on.
     */
    private boolean mStopStatus = false;

    /**
     * Stores the converted parameters before forwarding them, so getDeviceInfo and getCameraInfo
     * return the same objects VoiceTalk received.
     */
    public void setDeviceCamera(Object oDeviceInfo, Object oCameraInfo){
        this.deviceInfo = GlobalHolder.convertDevice(oDeviceInfo);
        this.cameraInfo = GlobalHolder.convertCamera(oCameraInfo);
        this.mVoiceTalk.setDeviceCamera(this.deviceInfo, this.cameraInfo);
    }

    public DeviceParam getDeviceInfo() {
        return deviceInfo;
    }

    public CameraParam getCameraInfo() {
        return cameraInfo;
    }

    public VoiceTalkManager(Context context) {
        this.mVoiceTalk = new VoiceTalk(context);
    }

    public void setHandler(Handler handler){
        this.mHandler = handler;
        this.mVoiceTalk.setHandler(this.mHandler);
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Raises the local flag before telling VoiceTalk to abort, so getStopStatus already reads true
     * while that call runs.
     */
    public void setAbort(){
        this.mStopStatus = true;
        this.mVoiceTalk.setAbort();
    }

    public boolean getStopStatus() {
        return mStopStatus;
    }

    public RealPlayerHelper.PlayStage getVoiceTalkStage() {
        return mVoiceTalkStage;
    }

    public void setVoiceTalkStage(RealPlayerHelper.PlayStage voiceTalkStage) {
        this.mVoiceTalkStage = voiceTalkStage;
    }

    /**
     * 启动对讲
     */
    public void startVoiceTalk() throws PlayerException{
        this.mVoiceTalk.start();
    }

    /**
     * 停止对讲
     */
    public void stopVoiceTalk(){
        this.mVoiceTalk.stop();
    }

    /**
     * 设置对讲状态
     */
    public void setVoiceTalkStatus(boolean status){
        this.mVoiceTalk.setVoiceTalkStatus(status);
    }

    /**
     * 设置对讲麦克风
     * @param status
     */
    public void setVoiceTalkMicrophone(boolean status){
        this.mVoiceTalk.setVoiceTalkMicrophone(status);
    }

}
