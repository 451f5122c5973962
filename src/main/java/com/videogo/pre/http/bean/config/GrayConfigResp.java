package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.config.GrayConfig;

import java.util.List;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class GrayConfigResp extends BaseRespV3 {

    public List<GrayConfig> grayConfigs;
}
