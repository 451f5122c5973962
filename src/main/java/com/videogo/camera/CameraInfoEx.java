package com.videogo.camera;

import com.oblatix.devicemgr.model.camera.CameraInfoExt;
import com.oblatix.ezplayer.param.CameraParam;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.camera.VtmInfoResp;
import com.videogo.pre.model.device.DeviceInfoExt;

import unnamed.CameraItem;
import unnamed.VtmInfoRepository;

/**
 * The legacy camera object that the play screens and the engine share: the engine's parameters
 * of a camera, made from the camera's data.
 */
public class CameraInfoEx extends CameraParam implements CameraItem {

    public final CameraInfoExt cameraData;

    /** The stream settings the play screens keep for the camera; null until one is chosen. */
    public VideoParams videoParams;

    public static class VideoParams {
        /** The stream quality chosen instead of the clear one; null for the clear one. */
        public Object customQuality;
    }

    public CameraInfoEx(CameraInfoExt cameraData) {
        super(cameraData.getDeviceSerial(), cameraData.getChannelNo());
        this.cameraData = cameraData;
    }

    @Override
    public int getSourceType() {
        return 1;
    }

    /** Cloud cameras are all of the one type, a device's own channel. */
    @Override
    public int getChannelType() {
        return 1;
    }

    /** 2 or 5 for a camera shared with this account by another (the cloud marks shares so). */
    public int getCameraType() {
        return cameraData.getCameraInfo().getCameraType();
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

    @Override
    public String getCameraName() {
        return cameraData.getCameraInfo().getCameraName();
    }

    @Override
    public String getName() {
        return getCameraName();
    }

    @Override
    public boolean isOnline() {
        return cameraData.getCameraInfo().isOnline();
    }

    /** A camera is shared when its device is. */
    @Override
    public boolean isShared() {
        DeviceInfoEx device = DeviceInfoExt.deviceInfoExMap.get(getDeviceSerial());
        return device != null && device.isShared();
    }

    @Override
    public int getBatteryPercent() {
        return cameraData.getCameraInfo().getBatteryPercent();
    }

    /** The device's video is encrypted, so playing it needs its password. */
    public boolean isEncrypt() {
        DeviceInfoEx device = DeviceInfoExt.deviceInfoExMap.get(getDeviceSerial());
        return device != null && device.isEncrypt();
    }

    @Override
    public int getSpecialType() {
        return getLockCount(0) > 0 ? 1 : 0;
    }

    /** The locks the channel opens; the lock type (1 on door stations) does not change the count. */
    public int getLockCount(int lockType) {
        return cameraData.getCameraInfo().getLockNum();
    }
}
