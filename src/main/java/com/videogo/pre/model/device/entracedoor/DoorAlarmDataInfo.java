package com.videogo.pre.model.device.entracedoor;

/** One event of the door station's log: its type (major, minor), time and card. */
public class DoorAlarmDataInfo {

    public int logMajor;
    public int logMinor;
    public String logTime;
    public String cardNo;
}
