package com.videogo.pre.http.bean.device.transmission;

/** A door phone command that sets a volume: type 1 the microphone's, 0 the speaker's. */
public class SetBeelVoiceReq {

    public String command = "SetBeelVoice";
    public int type;
    public int value;
}
