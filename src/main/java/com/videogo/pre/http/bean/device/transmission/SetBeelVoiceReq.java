package com.videogo.pre.http.bean.device.transmission;

/** A video intercom command that sets one volume: type 1 the microphone, 0 the speaker. */
public class SetBeelVoiceReq {

    public int type;
    public int value;
}
