/*
 * Holds the P2P configuration that RemoteParam.getP2pConfigInfo returns: an expiry time, a ticket
 * string and a nested secret, each kept exactly as set, with no checks and Java's zero or null
 * until a setter runs.
 */
package com.oblatix.ezplayer.param.model;

/** Cloud configuration the engine passes to the stream client. */
public class PlayP2pConfigInfo {
    private long expireTime;
    private String ticket;
    private PlayP2pSecret secret;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public PlayP2pSecret getSecret() {
        return secret;
    }

    public void setSecret(PlayP2pSecret secret) {
        this.secret = secret;
    }
}
