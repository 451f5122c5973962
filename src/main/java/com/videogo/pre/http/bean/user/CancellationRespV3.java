package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer to closing the account; its meta carries the result.
 */
public class CancellationRespV3 extends BaseRespV3 {
}
