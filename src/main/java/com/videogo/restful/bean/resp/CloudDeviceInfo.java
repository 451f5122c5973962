package com.videogo.restful.bean.resp;

/** A channel's cloud storage: its status is 0 not activated, 1 in use, 2 expired. */
public class CloudDeviceInfo {
    private int status;

    public int getStatus() {
        return status;
    }
}
