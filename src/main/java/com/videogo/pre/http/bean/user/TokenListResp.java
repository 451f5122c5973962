package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

import java.util.List;

/** The cloud's answer (legacy) with stream tokens. */
public class TokenListResp extends BaseResp {
    public List<String> tokens;
}
