package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer whether the account may be closed; its meta carries the result.
 */
public class CancellationCheckRespV3 extends BaseRespV3 {
}
