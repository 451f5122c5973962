package com.videogo.pre.http.bean.device.transmission;

/** The door phone's answer to a volume query: rc 1 is success; auIn the microphone's volume, auOut the speaker's. */
public class GetBeelVoiceResp {

    public int rc;
    public int auIn;
    public int auOut;
}
