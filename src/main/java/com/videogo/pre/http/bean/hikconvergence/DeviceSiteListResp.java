package com.videogo.pre.http.bean.hikconvergence;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.hikconvergence.DeviceSiteInfo;

import java.util.List;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class DeviceSiteListResp extends BaseRespV3 {

    public List<DeviceSiteInfo> convergedCloudDevice;
}
