package com.videogo.restful.bean.req;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters of a request of one day's cloud recordings of a camera. */
public class GetCloudAllInfoReq {

    public Map<String, String> buidParams(CloudPartInfo info) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceSerial", info.getDeviceSerial());
        params.put("channelNo", String.valueOf(info.getChannelNo()));
        params.put("searchDate", info.getSearchDate());
        return params;
    }
}
