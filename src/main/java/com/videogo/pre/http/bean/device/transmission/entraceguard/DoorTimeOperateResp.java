package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** The door station's answer to a door time command: errCode 1 is success. */
public class DoorTimeOperateResp {

    public int errCode;
}
