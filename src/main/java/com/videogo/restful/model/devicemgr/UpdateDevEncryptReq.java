/*
 * Copies a device encryption request into six form fields in a fixed order, with the encrypt flag
 * written as text.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.req.UpdateDevEncrypt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters of a request of a device's video encryption. */
public class UpdateDevEncryptReq {

    public Map<String, String> buidParams(UpdateDevEncrypt info) {
        // LinkedHashMap keeps this field order, and it accepts null values, so a getter that
        // returns null puts the key with a null value instead of skipping it.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceSerial", info.getDeviceSerial());
        params.put("featureCode", info.getFeaturCode());
        params.put("isEncrypt", String.valueOf(info.getIsEncrypt()));
        params.put("oldPassword", info.getOldPassword());
        params.put("password", info.getPassword());
        params.put("validateCode", info.getValidateCode());
        return params;
    }
}
