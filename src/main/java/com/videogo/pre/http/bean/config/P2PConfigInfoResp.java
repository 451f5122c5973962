package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The cloud's answer (legacy); its fields are the ones the app reads.
 */
public class P2PConfigInfoResp extends BaseResp {
    /** When the ticket and secret expire, in milliseconds. */
    public long expireTime;
    public String ticket;
    /** The key that P2P links are set up with; absent when the cloud gives none. */
    public Secret secret;

    public static class Secret {
        public String data;
        public long expireTime;
        public int saltIndex;
        public int version;
    }
}
