package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.message.CallingInfo;

import java.util.List;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class CallingListResp extends BaseRespV3 {

    public List<CallingInfo> callings;
}
