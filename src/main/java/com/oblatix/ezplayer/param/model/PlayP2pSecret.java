/*
 * Carries the P2P secret inside PlayP2pConfigInfo: its data string, its own expiry time, a salt
 * index and a version number, stored and returned exactly as set, with no validation, and zero or
 * null until a setter runs.
 */
package com.oblatix.ezplayer.param.model;

/** The P2P secret of the cloud configuration. */
public class PlayP2pSecret {
    private String data;
    private long expireTime;
    private int saltIndex;
    private int version;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getSaltIndex() {
        return saltIndex;
    }

    public void setSaltIndex(int saltIndex) {
        this.saltIndex = saltIndex;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
