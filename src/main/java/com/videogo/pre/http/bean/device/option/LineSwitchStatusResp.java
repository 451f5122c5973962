package com.videogo.pre.http.bean.device.option;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class LineSwitchStatusResp extends BaseRespV3 {

    /** 1 when the device's alarms also go to the line account, else 0. */
    public int status;

    /** The device's binding to a line (alarm centre): status 1 bound, 0 not. */
    public DeviceBindInfo deviceBindInfo;

    public static class DeviceBindInfo {
        public Integer status;
    }
}
