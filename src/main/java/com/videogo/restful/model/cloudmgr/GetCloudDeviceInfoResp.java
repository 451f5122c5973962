package com.videogo.restful.model.cloudmgr;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.model.BaseResponse;

/** The form of the answer of a channel's cloud storage: its CloudDeviceInfo, or null when it has none. */
public class GetCloudDeviceInfoResp extends BaseResponse {

    public GetCloudDeviceInfoResp() {
        super("cloudDevice", CloudDeviceInfo.class);
    }

    @Override
    public Object parse(JsonObject answer) {
        JsonElement cloudDevice = answer.get("cloudDevice");
        return cloudDevice == null || cloudDevice.isJsonNull() ? null : new Gson().fromJson(cloudDevice, CloudDeviceInfo.class);
    }
}
