package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** A door station command that sets (operate 1) how long the door stays open, in seconds. */
public class DoorTimeOperateReq {

    public int doorOpenTime;
    public int operate;
}
