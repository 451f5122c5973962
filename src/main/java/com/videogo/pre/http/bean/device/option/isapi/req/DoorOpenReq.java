package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A command to a door of a door station ("open"), from its monitor unless told otherwise. */
@Root(name = "RemoteControlDoor", strict = false)
public class DoorOpenReq {

    @Element(name = "cmd", required = false)
    public String cmd;

    @Element(name = "controlType", required = false)
    public String controlType = "monitor";

    @Element(name = "doorNo", required = false)
    public int doorNo;

    public DoorOpenReq() {
    }

    public DoorOpenReq(String cmd, int doorNo) {
        this.cmd = cmd;
        this.doorNo = doorNo;
    }
}
