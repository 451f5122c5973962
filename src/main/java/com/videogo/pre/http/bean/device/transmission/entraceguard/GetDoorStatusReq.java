package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** A door station command that reads the state of its door: it carries nothing more. */
public class GetDoorStatusReq {
}
