package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** The door station's answer to a door command: errCode 1 is success. */
public class DoorControlResp {

    public int errCode;
}
