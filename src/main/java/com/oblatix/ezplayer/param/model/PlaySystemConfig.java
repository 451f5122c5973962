/*
 * Holds the system configuration that RemoteParam.getSystemConfigImpl returns: the addresses and
 * ports of two STUN servers and of a TTS server. Each address is paired with its own int port. The
 * fields are plain properties with no validation, so an unset address stays null and an unset port
 * stays 0.
 */
package com.oblatix.ezplayer.param.model;

/** Cloud configuration the engine passes to the stream client. */
public class PlaySystemConfig {
    private String stun1Addr;
    private int stun1Port;
    private String stun2Addr;
    private int stun2Port;
    private String ttsIp;
    private int ttsPort;

    public String getStun1Addr() {
        return stun1Addr;
    }

    public void setStun1Addr(String stun1Addr) {
        this.stun1Addr = stun1Addr;
    }

    public int getStun1Port() {
        return stun1Port;
    }

    public void setStun1Port(int stun1Port) {
        this.stun1Port = stun1Port;
    }

    public String getStun2Addr() {
        return stun2Addr;
    }

    public void setStun2Addr(String stun2Addr) {
        this.stun2Addr = stun2Addr;
    }

    public int getStun2Port() {
        return stun2Port;
    }

    public void setStun2Port(int stun2Port) {
        this.stun2Port = stun2Port;
    }

    public String getTtsIp() {
        return ttsIp;
    }

    public void setTtsIp(String ttsIp) {
        this.ttsIp = ttsIp;
    }

    public int getTtsPort() {
        return ttsPort;
    }

    public void setTtsPort(int ttsPort) {
        this.ttsPort = ttsPort;
    }
}
