package com.videogo.pre.http.bean.guest;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The cloud's answer (legacy); its fields are the ones the app reads.
 */
public class GuestRegisterResp extends BaseResp {

    /** The guest's account, which it logs in with. */
    public String account;
}
