package com.videogo.pre.http.bean.device.transmission;

/** The video intercom's answer to a volume setting: rc 1 is success. */
public class SetBeelVoiceResp {

    public int rc;
}
