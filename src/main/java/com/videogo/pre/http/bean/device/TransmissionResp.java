package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The cloud's answer (legacy); its fields are the ones the app reads.
 */
public class TransmissionResp extends BaseResp {

    /** The device's answer to the command it was sent. */
    public String data;
}
