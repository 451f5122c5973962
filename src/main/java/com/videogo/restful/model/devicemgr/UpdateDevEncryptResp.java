package com.videogo.restful.model.devicemgr;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.videogo.restful.model.BaseResponse;

/**
 * The form of the answer to a device encryption request: the digest of the device's password
 * as the cloud keeps it, when the old password given did not match it; else null.
 */
public class UpdateDevEncryptResp extends BaseResponse {

    public UpdateDevEncryptResp() {
        super("encryptPwd", String.class);
    }

    @Override
    public Object parse(JsonObject answer) {
        JsonElement encryptPwd = answer.get("encryptPwd");
        return encryptPwd == null || encryptPwd.isJsonNull() ? null : encryptPwd.getAsString();
    }
}
