package com.videogo.pre.http.bean.camera;

import com.videogo.pre.model.camera.TicketInfo;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The cloud's answer (v3); its fields are the ones the app reads.
 */
public class TicketInfoResp extends BaseRespV3 {
    public TicketInfo ticketInfo;
}
