package com.videogo.pyronix.bean;

/** The camera linked to a panel message. */
public class PyroIPCInfo {
    public String deviceSerial;
    public int channelNo;
}
