package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class ServerInfoResp extends BaseRespV3 {
}
