package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.model.BaseResponse;

/** The form of a device's detection settings: a list of AlgorithmInfo. */
public class QueryAlgorithmConfigResp extends BaseResponse {

    public QueryAlgorithmConfigResp() {
        super("algorithmConfigs", AlgorithmInfo.class);
    }
}
