package com.videogo.pre.http.bean.isapi;

/** An output switched on or off: an OutputCtrl value. */
public class OutputCtrlReq {
    public String sch;
}
