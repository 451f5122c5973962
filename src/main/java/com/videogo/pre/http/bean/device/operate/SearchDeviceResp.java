package com.videogo.pre.http.bean.device.operate;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.add.SearchDeviceInfo;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class SearchDeviceResp extends BaseRespV3 {

    public SearchDeviceInfo searchDeviceInfo;
}
