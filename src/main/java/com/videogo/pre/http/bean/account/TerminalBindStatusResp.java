package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The cloud's answer (legacy); its fields are the ones the app reads.
 */
public class TerminalBindStatusResp extends BaseResp {

    /** 1: the account signs in only on its bound phones. */
    public int status;
    /** Whether the phone asked about is bound. */
    public boolean bound;
}
