package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** The door station's answer to a password command: errCode 1 is success. */
public class PasswordOperateResp {

    public int errCode;
}
