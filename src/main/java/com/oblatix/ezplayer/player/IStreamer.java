package com.oblatix.ezplayer.player;

import android.os.Handler;

import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;

/** A stream of one camera (play or talk) that reports to a Handler. */
public interface IStreamer {

    void setHandler(Handler handler);

    void setDeviceCamera(DeviceParam deviceInfo, CameraParam cameraInfo);

    void start() throws PlayerException;

    void stop();

    void setAbort();

    int getPlayType();

    boolean isPlayByNetSDK();
}
