/*
 * Holds what every stream shares and turns the native player's info and error callbacks into
 * recovery steps or Handler messages. onInfo fetches tokens or records play-type switches; onError
 * maps errors to codes, and onDetailError picks a recovery: refetch tokens, refresh the stream
 * server, log in to the device again or restart, or else a fail message through sendPlayFailMsg.
 * Recovery steps run on the play executor and cloud calls on GlobalHolder.remoteExecutor, and most
 * of them end in restart, which stops and starts on that thread. Once stopStatus is set,
 * callbacks, restart and most pending steps return without acting.
 */
package com.oblatix.ezplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.common.StreamClientManager;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.utils.LogHelper;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;

import java.util.concurrent.Executor;

/**
 * Base of the engine's streams (streamerType 1 live view, 2 playback, 4 talk): device and camera,
 * the Handler its messages go to, and the recovery from stream errors (tokens, stream server,
 * device login, restart). After setAbort it ignores the native callbacks.
 */
public abstract class Streamer implements IStreamer {
    private static final String TAG = "PlayerComponent";

    protected final Context context;
    protected final int streamerType;
    /**
     * Shared executor from GlobalHolder on which token fetches, relogins and restarts run.
     */
    protected final Executor playExecutor = GlobalHolder.getPlayExecutor();
    protected final StreamClientManager streamClientManager = StreamClientManager.getInstance();
    protected DeviceParam deviceInfo;
    protected CameraParam cameraInfo;
    /**
     * Native start parameters; while null, refreshVtmInfo treats the stream server as changed and
     * restarts.
     */
    protected InitParam sdkInitParam;
    protected boolean isLoginedDevice;
    protected boolean isIPChan;
    /**
     * Arms the single restart allowed for error 330005 on a local device; Player clears it when a
     * play starts successfully.
     */
    protected boolean retryed;
    /**
     * Volatile so a setAbort from any thread is seen by callbacks and by steps already queued on
     * the executors.
     */
    public volatile boolean stopStatus;
    /**
     * Volatile so messages sent from callback threads go to the latest Handler.
     */
    private volatile Handler handler;
    private int playType;
    /**
     * tokenSet and relogined are set once and never cleared in this class, so each of those
     * recoveries happens at most once per Streamer.
     */
    private boolean tokenSet;
    private boolean relogined;
    /**
     * Never reset: the first three matching errors each start a refresh, and the fourth is
     * reported as a failure.
     */
    private int refreshVtmInfoCount;

    protected Streamer(Context context, int streamerType) {
        // The application context is kept when there is one, so a long-lived stream does not hold
        // the caller's Activity or Service.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.streamerType = streamerType;
    }

    @Override
    public void setDeviceCamera(DeviceParam deviceInfo, CameraParam cameraInfo) {
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    @Override
    public boolean isPlayByNetSDK() {
        // Type 7 is the NetSDK path; types 0 to 3 and 6 come from the switch messages handled in
        // onInfo.
        return playType == 7;
    }

    @Override
    public void setAbort() {
        stopStatus = true;
    }

    @Override
    public void stop() {
    }

    public String getDeviceID() {
        // An unset device gives an empty serial and an unset camera gives channel 0.
        return deviceInfo != null ? deviceInfo.getDeviceSerial() : "";
    }

    public int getChannelNo() {
        return cameraInfo != null ? cameraInfo.getChannelNo() : 0;
    }

    /** Stops and starts again on the calling thread; a failed start is reported, not thrown. */
    public synchronized void restart() {
        // A stopped streamer is never restarted; the lock keeps two recovery paths from
        // interleaving their stop and start.
        if (stopStatus) {
            return;
        }
        stop();
        try {
            start();
        } catch (PlayerException e) {
            sendPlayFailMsg(e.getErrorCode());
        }
    }

    protected void checkLoginDevice() {
        // Runs the device check on the remote executor so the caller does not wait for it.
        GlobalHolder.remoteExecutor.execute(() -> {
            if (deviceInfo != null) {
                deviceInfo.checkLoginDevice();
            }
        });
    }

    protected void onInfo(EZMediaPlayer.MediaInfo info) {
        if (stopStatus || info == null) {
            return;
        }
        LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " onInfo info:" + info);
        switch (info) {
            case MEDIA_INFO_NEED_TOKENS:
                // Tokens are fetched here without a restart, unlike the error path in
                // onDetailError.
                playExecutor.execute(() -> setTokens(false));
                break;
            case MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM:
                // Private stream, P2P, direct inner, direct outer and direct reverse are reported
                // as play types 0, 1, 2, 3 and 6.
                handlePlayTypeSwitch(0);
                break;
            case MEDIA_INFO_SWITCH_TO_P2P:
                handlePlayTypeSwitch(1);
                break;
            case MEDIA_INFO_SWITCH_TO_DIRECT_INNER:
                handlePlayTypeSwitch(2);
                break;
            case MEDIA_INFO_SWITCH_TO_DIRECT_OUTER:
                handlePlayTypeSwitch(3);
                break;
            case MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE:
                handlePlayTypeSwitch(6);
                break;
            default:
                break;
        }
    }

    protected void onError(EZMediaPlayer.MediaError error, int detailErrorCode) {
        if (stopStatus) {
            return;
        }
        LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " onError error:" + error + ", detailErrorCode:" + detailErrorCode);
        // A wrong secret key sends message 112 and stops the play instead of reporting a failure;
        // timeouts and out-of-memory map to fixed codes, and every other error goes through
        // convertSdkError and onDetailError.
        if (error == EZMediaPlayer.MediaError.MEDIA_ERROR_SECRET_KEY) {
            sendMessage(112, 0);
            playExecutor.execute(this::stop);
        } else if (error == EZMediaPlayer.MediaError.MEDIA_ERROR_TIMEOUT) {
            sendPlayFailMsg(260015);
        } else if (error == EZMediaPlayer.MediaError.MEDIA_ERROR_OUTOF_MEMORY) {
            sendPlayFailMsg(269999);
        } else {
            int code = PlayerException.convertSdkError(detailErrorCode);
            if (!onDetailError(code)) {
                sendPlayFailMsg(code);
            }
        }
    }

    /** True when the error is handled here by a retry, refresh or stop. */
    public boolean onDetailError(int error) {
        // 241006 to 241009 and 245530 refresh the stream server; 245411, 260007, 360014 and 260008
        // refetch tokens and restart; 260021 stops like a wrong secret key; 330005 restarts a
        // local device; 330102 and 330154 log in to the device again.
        switch (error) {
            case 241006:
            case 241007:
            case 241008:
            case 241009:
            case 245530:
                return refreshVtmInfo(error);
            case 245411:
            case 260007:
            case 360014:
                // Only the first of these errors triggers a refetch; once tokenSet is true, later
                // ones return false and onError reports them.
                if (!tokenSet) {
                    tokenSet = true;
                    playExecutor.execute(() -> setTokens(true));
                    return true;
                }
                return false;
            case 260008:
                // Shares tokenSet with the cases above, so one refetch in all covers these four
                // codes.
                if (!tokenSet) {
                    tokenSet = true;
                    playExecutor.execute(() -> setTokens(true));
                    return true;
                }
                return false;
            case 260021:
                sendMessage(112, 0);
                playExecutor.execute(this::stop);
                return true;
            case 330005:
                if (deviceInfo != null && deviceInfo.isLocal() && !retryed) {
                    retryed = true;
                    playExecutor.execute(this::restart);
                    return true;
                }
                return false;
            case 330102:
            case 330154:
                if (!relogined) {
                    relogined = true;
                    playExecutor.execute(this::reloginDevice);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void handlePlayTypeSwitch(int playType) {
        this.playType = playType;
        // The type goes out as message 114 in arg1 and again as a boxed Integer in obj.
        sendMessage(114, playType, 0, playType);
    }

    private void setTokens(boolean restartAfter) {
        if (stopStatus) {
            return;
        }
        // A failed fetch is reported as 260008; a successful one restarts only when called from
        // the error path.
        if (streamClientManager.fetchTokens()) {
            if (restartAfter) {
                restart();
            }
        } else {
            sendPlayFailMsg(260008);
        }
    }

    private void reloginDevice() {
        if (deviceInfo == null || stopStatus) {
            return;
        }
        // LOGIN_FAILED is reported when login returns -1 without throwing; a thrown
        // PlayerException reports its own code instead.
        int errorCode = DeviceParam.LOGIN_FAILED;
        // Cleared first, so a failing login leaves the device with login id -1 and isLoginedDevice
        // false.
        deviceInfo.setLoginId(-1);
        isLoginedDevice = false;
        int ret = -1;
        try {
            ret = deviceInfo.login();
            isLoginedDevice = ret != -1;
        } catch (PlayerException e) {
            errorCode = e.getErrorCode();
        }
        if (ret != -1) {
            restart();
        } else {
            sendPlayFailMsg(errorCode);
        }
    }

    /** Asks for the camera's stream server again, at most three times; restarts when it moved. */
    private boolean refreshVtmInfo(int errorCode) {
        if (cameraInfo == null) {
            return true;
        }
        if (refreshVtmInfoCount >= 3) {
            return false;
        }
        refreshVtmInfoCount++;
        // updateVtmInfo blocks, so it runs on the remote executor and this method returns true at
        // once.
        GlobalHolder.remoteExecutor.execute(() -> {
            try {
                GlobalHolder.remoteParam.updateVtmInfo(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo());
                // A restart follows only when the server changed: no sdkInitParam, another ip or
                // another port; the same server, or an exception from the call, reports the
                // original error code.
                if (sdkInitParam == null || !TextUtils.equals(cameraInfo.getVtmIp(), sdkInitParam.szVtmIP)
                        || cameraInfo.getVtmPort() != sdkInitParam.iVtmPort) {
                    playExecutor.execute(this::restart);
                    return;
                }
            } catch (Exception e) {
                LogHelper.w(TAG, e);
            }
            sendPlayFailMsg(errorCode);
        });
        return true;
    }

    public abstract void sendPlayFailMsg(int errorCode);

    public void sendMessage(int what, int arg1) {
        // The shorter overloads fill the missing args with 0 and obj with null.
        sendMessage(what, arg1, 0, null);
    }

    public void sendMessage(int what, int arg1, int arg2) {
        sendMessage(what, arg1, arg2, null);
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj);
    }

    protected void sendMessage(int what, int arg1, int arg2, Object obj) {
        Handler target = handler;
        // With no Handler the message is dropped and only logged as an error.
        if (target == null) {
            LogHelper.e(TAG, "sendMessage mHandler is null:" + what);
            return;
        }
        Message msg = target.obtainMessage(what, arg1, arg2, obj);
        target.sendMessage(msg);
    }
}
