package com.videogo.pre.http.bean.isapi;

/** PUT .../control/siren/{id}: sounds or silences a siren. */
public class CtrlSirenReq {
    public OutputCtrlReq sirenCtrl;
}
