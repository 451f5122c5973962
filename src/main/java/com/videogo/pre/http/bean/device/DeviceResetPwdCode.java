package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class DeviceResetPwdCode extends BaseRespV3 {

    /** The code to enter on the device to reset its password. */
    public String code;
}
