package com.videogo.pre.http.bean.device.transmission;

/** The video intercom's answer to an unlock: rc 1 is success. */
public class UnlockResp {

    public int rc;
}
