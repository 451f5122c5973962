package com.videogo.pre.http.bean.hikconvergence;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class CheckSiteTrustResp extends BaseRespV3 {

    public String msgId;
}
