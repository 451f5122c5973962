package com.hikvision.hikconnect.isapi.resp;

import com.videogo.pre.http.bean.BaseResp;

/** The device's answer to an ISAPI request carried by the legacy cloud path. */
public class TransferV2Response extends BaseResp {

    public String data;
}
