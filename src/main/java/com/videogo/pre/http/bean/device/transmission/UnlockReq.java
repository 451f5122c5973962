package com.videogo.pre.http.bean.device.transmission;

/** A door phone command that opens a lock of a channel, on behalf of a user of a type. */
public class UnlockReq {

    public String command = "Unlock";
    public int srcId;
    public int channel;
    public int userType;
    public int lockId;
}
