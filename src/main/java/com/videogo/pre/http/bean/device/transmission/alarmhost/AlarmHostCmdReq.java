package com.videogo.pre.http.bean.device.transmission.alarmhost;

/**
 * A command to the alarm host (getStatus, getVoiceState, setVoiceState, setDefence, setDelay,
 * setZone, addDetector) with what it sets; what a command does not use stays out.
 */
public class AlarmHostCmdReq {
    public String cmd;
    public Integer soundStatus;
    public Integer subSystem;
    /** 0 disarmed, 1 armed away, 2 armed stay. */
    public Integer defence;
    public Integer enterDelay;
    public Integer exitDelay;
    public AlarmHostStatusResp.Zone zone;
    public String serial;
    public String name;

    public AlarmHostCmdReq(String cmd) {
        this.cmd = cmd;
    }
}
