package com.videogo.pre.http.bean.device.transmission;

/** A door phone command that asks for the volumes of its microphone and speaker. */
public class GetBeelVoiceReq {

    public String command = "GetBeelVoice";
}
