package com.oblatix.ezplayer.common;

import android.text.TextUtils;

import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.stream.InitParam;

/** Builds the stream parameters of a camera for the native players. */
public class InitParamConverter {

    private InitParamConverter() {
    }

    /**
     * streamSource: 0 live view, 2 device recording, 3 cloud recording. The camera's video level 2
     * (or higher) plays the main stream (type 1), lower ones the sub stream (type 2).
     */
    public static InitParam convertStreamInitParam(DeviceParam device, CameraParam camera, int streamSource) {
        InitParam param = new InitParam();
        param.iStreamInhibit = 0;
        param.iStreamSource = streamSource;
        param.iStreamType = camera.getVideoLevel() >= 2 ? 1 : 2;
        param.szDevSerial = device.getDeviceSerial();
        param.iChannelNumber = camera.getChannelNo();
        param.iChannelCount = device.getChannelNumber();
        param.szHardwareCode = GlobalHolder.globalParam.getHardwareCode();
        String sessionId = GlobalHolder.globalParam.getSessionId();
        param.szClientSession = TextUtils.isEmpty(sessionId) ? "NULL" : sessionId;
        param.iClnType = GlobalHolder.globalParam.getAppType();
        param.szLid = OblatixLog.getLifecycleId();
        param.szVtmIP = camera.getVtmIp();
        param.iVtmPort = camera.getVtmPort();
        // A live stream of a device with video encryption on carries the key's check.
        if (streamSource == 0 && device.isEncrypt()) {
            param.szPermanetkey = device.getEncryptPwd();
        }
        return param;
    }
}
