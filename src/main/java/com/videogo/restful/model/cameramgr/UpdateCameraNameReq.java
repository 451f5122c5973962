package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.req.UpdateCameraName;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters of a request of a channel's new name. */
public class UpdateCameraNameReq {

    public Map<String, String> buidParams(UpdateCameraName info) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cameraId", info.getCameraID());
        params.put("cameraName", info.getName());
        return params;
    }
}
