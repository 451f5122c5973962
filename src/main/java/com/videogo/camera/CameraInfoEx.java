package com.videogo.camera;

import com.oblatix.devicemgr.model.camera.CameraInfoExt;
import com.oblatix.ezplayer.param.CameraParam;
import com.videogo.pre.http.bean.camera.VtmInfoResp;

import unnamed.CameraItem;
import unnamed.VtmInfoRepository;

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

    /** The camera's stream server as last asked of the cloud (see RemoteParamImpl.updateVtmInfo). */
    @Override
    public String getVtmIp() {
        VtmInfoResp.VtmInfo vtm = keptVtmInfo();
        return vtm != null ? vtm.ip : super.getVtmIp();
    }

    @Override
    public int getVtmPort() {
        VtmInfoResp.VtmInfo vtm = keptVtmInfo();
        return vtm != null ? vtm.port : super.getVtmPort();
    }

    private VtmInfoResp.VtmInfo keptVtmInfo() {
        // reading the kept copy asks no server
        return VtmInfoRepository.getVtmInfo(getDeviceSerial(), getChannelNo()).local();
    }
}
