package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** A door station command that checks (operate 2) or sets (operate 1) the door password. */
public class PasswordOperateReq {

    public String veriCode;
    public String password;
    public int operate;
}
