package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * How far the cloud has got moving the account's data, in percent.
 */
public class TransPercentResp extends BaseRespV3 {

    public int percent;
}
