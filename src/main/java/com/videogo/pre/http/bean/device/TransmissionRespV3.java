package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class TransmissionRespV3 extends BaseRespV3 {

    /** The device's answer, as the cloud carries it back. */
    public String data;
}
