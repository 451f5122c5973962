package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;

/**
 * How many device shares wait for the user.
 */
public class ShareCountResp extends BaseResp {

    public int count;
}
