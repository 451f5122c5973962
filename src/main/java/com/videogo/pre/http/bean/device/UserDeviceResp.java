package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;

/** The cloud's answer (v3) to an ISAPI request it carried: the device's answer. */
public class UserDeviceResp extends BaseRespV3 {

    public String data;
}
