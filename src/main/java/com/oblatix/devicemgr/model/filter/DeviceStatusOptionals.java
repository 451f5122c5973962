package com.oblatix.devicemgr.model.filter;

/** The optional states of a device: for a door station, its door contact (1 open, 0 closed). */
public class DeviceStatusOptionals {

    private int acsDoorStatus;

    public int getAcsDoorStatus() {
        return acsDoorStatus;
    }

    public void setAcsDoorStatus(int acsDoorStatus) {
        this.acsDoorStatus = acsDoorStatus;
    }
}
