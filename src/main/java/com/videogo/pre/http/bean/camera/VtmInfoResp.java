package com.videogo.pre.http.bean.camera;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class VtmInfoResp extends BaseRespV3 {
    public VtmInfo vtmInfo;

    /** The stream server (VTM) a camera's streams go through. */
    public static class VtmInfo {
        public String ip;
        public int port;
    }
}
