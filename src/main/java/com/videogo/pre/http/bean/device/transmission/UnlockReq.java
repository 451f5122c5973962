package com.videogo.pre.http.bean.device.transmission;

/**
 * A video intercom command that opens a lock: who asks (srcId 0 the indoor station, 1 the lock),
 * the channel, the user's type and the lock's number.
 */
public class UnlockReq {

    public int srcId;
    public int channel;
    public int userType;
    public int lockId;
}
