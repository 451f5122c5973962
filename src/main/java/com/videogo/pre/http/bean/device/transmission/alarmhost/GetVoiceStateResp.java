package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** The alarm host's voice prompt: whether it has one (soundEnable 1) and whether it is on (soundStatus 1). */
public class GetVoiceStateResp {
    public int errCode;
    public int soundEnable;
    public int soundStatus;
}
