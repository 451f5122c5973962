package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The cloud's answer (legacy); its fields are the ones the app reads.
 */
public class TerminalBindStatusResp extends BaseResp {
}
