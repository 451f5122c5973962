package com.videogo.pre.http.bean.other;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.other.GeetestRegisterInfo;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class GeetestResp extends BaseRespV3 {

    public GeetestRegisterInfo registerInfo;
}
