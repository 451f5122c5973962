package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.req.GetCloudDevice;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters of a request of a channel's cloud storage. */
public class GetCloudDeviceInfoReq {

    public Map<String, String> buidParams(GetCloudDevice info) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceSerial", info.getSerial());
        params.put("channelNo", String.valueOf(info.getChannelNo()));
        return params;
    }
}
