package com.videogo.pre.http.bean.device.entrace;

/** A door station's door settings: how long the door stays open, and whether a remote open password is set. */
public class EntraceDoorParamSet {

    public int openDuration;
    public boolean remoteControlPWStatus;
}
