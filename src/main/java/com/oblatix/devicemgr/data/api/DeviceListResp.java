package com.oblatix.devicemgr.data.api;

import com.oblatix.devicemgr.model.DeviceInfo;
import com.oblatix.devicemgr.model.camera.CameraInfo;
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo;
import com.oblatix.devicemgr.model.filter.SwitchStatusInfo;
import com.videogo.pre.http.bean.BaseRespV3;

import java.util.List;

/**
 * A page of the account's devices, with their cameras when the CAMERA filter was asked for.
 */
public class DeviceListResp extends BaseRespV3 {

    public List<DeviceInfo> deviceInfos;

    public List<CameraInfo> cameraInfos;

    public List<DeviceStatusInfo> statusInfos;

    public List<SwitchStatusInfo> switchStatusInfos;
}
