package com.videogo.pre.http.bean.device.update;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads: the newest firmware for the
 * device, or none when it has the newest already.
 */
public class DeviceUpdatePackageResp extends BaseRespV3 {

    public String version;
    public String url;
}
