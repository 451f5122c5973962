package com.videogo.pre.http.bean.device.transmission;

/** The door phone's answer to an unlock: rc 1 is success. */
public class UnlockResp {

    public int rc;
}
