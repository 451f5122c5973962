package com.videogo.pre.http.bean.device.option;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class GetDisturbStateResponse extends BaseRespV3 {

    /** 1 when the device's alarm messages are held back, else 0. */
    public int enable;
}
