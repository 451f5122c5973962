package com.videogo.pre.http.bean.device.transmission;

/** The door phone's answer to a volume change: rc 1 is success. */
public class SetBeelVoiceResp {

    public int rc;
}
