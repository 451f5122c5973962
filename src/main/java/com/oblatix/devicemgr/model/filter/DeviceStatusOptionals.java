package com.oblatix.devicemgr.model.filter;

/**
 * The optional states of a device: for a door station, its door (0 open, 1 closed, or -1 while
 * not yet read), whether a remote open password is set (1, 0, or -1 while not yet asked) and the
 * door's open time in seconds.
 */
public class DeviceStatusOptionals {

    private int acsDoorStatus = -1;
    private int acsPasswd = -1;
    private int acsOpenTime;

    public int getAcsPasswd() {
        return acsPasswd;
    }

    public void setAcsPasswd(int acsPasswd) {
        this.acsPasswd = acsPasswd;
    }

    public int getAcsOpenTime() {
        return acsOpenTime;
    }

    public void setAcsOpenTime(int acsOpenTime) {
        this.acsOpenTime = acsOpenTime;
    }

    public int getAcsDoorStatus() {
        return acsDoorStatus;
    }

    public void setAcsDoorStatus(int acsDoorStatus) {
        this.acsDoorStatus = acsDoorStatus;
    }
}
