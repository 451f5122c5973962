package com.videogo.pre.http.bean.isapi;

/** The hub's user security capability (GET /ISAPI/Security/capabilities). */
public class SecurityCapResp {
    public int keyIterateNum;
}
