package com.videogo.pre.http.bean.isapi;

/** One camera channel linked to a zone. */
public class RelatedChanListResp {
    public RelatedChanResp RelatedChan;
}
