package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class CallingListResp extends BaseRespV3 {
}
