package com.videogo.pre.http.bean.device.option.isapi.res;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A device's ISAPI ResponseStatus answer: statusCode 1 is success; errorCode tells a failure. */
@Root(name = "ResponseStatus", strict = false)
public class NormalIsapiRes {

    @Element(name = "statusCode", required = false)
    public int statusCode;

    @Element(name = "errorCode", required = false)
    public int errorCode;
}
