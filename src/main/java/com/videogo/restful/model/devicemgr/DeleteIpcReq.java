package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.req.AddIpc;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters of a request that unlinks a camera from its recorder. */
public class DeleteIpcReq {

    public Map<String, String> buidParams(AddIpc info) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("superDeviceSerial", info.getSuperDeviceSerial());
        params.put("deviceSerial", info.getDeviceSerial());
        params.put("channelNo", String.valueOf(info.getChannelNo()));
        return params;
    }
}
