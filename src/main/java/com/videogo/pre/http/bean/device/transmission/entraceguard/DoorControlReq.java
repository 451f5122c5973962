package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** A door station command that opens or closes its doors: one bit a door, with the door password. */
public class DoorControlReq {

    public int operate;
    public String password;
}
