package com.videogo.pre.http.bean.device.transmission;

/** A video intercom command that reads its microphone and speaker volumes: it carries nothing more. */
public class GetBeelVoiceReq {
}
