package com.videogo.pre.http.bean.device.entrace;

/** A door station's work state: the door contact of each door (1 open, 0 closed), first door first. */
public class AcsWorkStatusRes {

    public int[] magneticStatus;
}
