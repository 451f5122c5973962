package com.hikvision.hikconnect.isapi.resp;

import com.videogo.pre.http.bean.BaseRespV3;

/** The device's answer to an ISAPI request carried by the v3 cloud path. */
public class TransferV3Response extends BaseRespV3 {

    public String data;
}
