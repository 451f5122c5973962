package com.videogo.pre.http.bean.isapi;

/** The camera (serial and channel) linked to a zone, and who linked it (host or app). */
public class RelatedChanResp {
    public String cameraSeq;
    public int relatedChan;
    public String relator;
}
