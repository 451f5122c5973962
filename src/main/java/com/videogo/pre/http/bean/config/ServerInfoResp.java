package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class ServerInfoResp extends BaseRespV3 {
    private String stun1Addr;
    private int stun1Port;
    private String stun2Addr;
    private int stun2Port;
    private String ttsAddr;
    private int ttsPort;
    /** The push service. */
    private String pushAddr;
    private int pushHttpsPort;

    public String getPushAddr() {
        return pushAddr;
    }

    public int getPushHttpsPort() {
        return pushHttpsPort;
    }

    public String getStun1Addr() {
        return stun1Addr;
    }

    public int getStun1Port() {
        return stun1Port;
    }

    public String getStun2Addr() {
        return stun2Addr;
    }

    public int getStun2Port() {
        return stun2Port;
    }

    /** The talk server (TTS). */
    public String getTtsAddr() {
        return ttsAddr;
    }

    public int getTtsPort() {
        return ttsPort;
    }
}
