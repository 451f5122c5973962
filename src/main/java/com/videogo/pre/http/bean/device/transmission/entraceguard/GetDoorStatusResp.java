package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** The door station's door state: errorCode 0 is success, magneticStatus the door contact (1 open). */
public class GetDoorStatusResp {

    public int errorCode;
    public int magneticStatus;
}
