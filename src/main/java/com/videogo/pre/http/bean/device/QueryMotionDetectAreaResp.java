package com.videogo.pre.http.bean.device;

import com.videogo.pre.model.device.entracedoor.QueryMotioDetectAreaInfo;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The cloud's answer (legacy); its fields are the ones the app reads.
 */
public class QueryMotionDetectAreaResp extends BaseResp {

    public QueryMotioDetectAreaInfo data;
}
