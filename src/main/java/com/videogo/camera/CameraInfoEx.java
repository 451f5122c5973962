package com.videogo.camera;

import com.oblatix.devicemgr.model.camera.CameraInfoExt;
import com.oblatix.ezplayer.param.CameraParam;

import unnamed.CameraItem;

/**
 * The legacy camera object that the play screens and the engine share: the engine's parameters
 * of a camera, made from the camera's data.
 */
public class CameraInfoEx extends CameraParam implements CameraItem {

    public final CameraInfoExt cameraData;

    public CameraInfoEx(CameraInfoExt cameraData) {
        super(cameraData.getDeviceSerial(), cameraData.getChannelNo());
        this.cameraData = cameraData;
    }
}
