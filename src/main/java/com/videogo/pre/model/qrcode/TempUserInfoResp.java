package com.videogo.pre.model.qrcode;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The cloud's answer (legacy); its fields are the ones the app reads.
 */
public class TempUserInfoResp extends BaseResp {

    /** The signed-in user's temporary id, for the share code. */
    public String tempId;
}
