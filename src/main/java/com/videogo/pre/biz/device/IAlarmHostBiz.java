package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostCmdReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostStatusResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import io.reactivex.Observable;

/** The alarm host (the older kind, behind the cloud's transmit path): its state and settings. */
public interface IAlarmHostBiz {

    Observable<GetVoiceStateResp> getVoiceState(String deviceSerial);

    /** Turns the voice prompt on (1) or off (0). */
    Observable<AlarmHostStatusResp> setVoiceState(String deviceSerial, int state);

    /** Its subsystems with their defence, its zones and its delays. */
    Observable<AlarmHostStatusResp> getStatus(String deviceSerial);

    /** Sends a command that changes the host (defence, delays, a zone, a new detector). */
    Observable<AlarmHostStatusResp> send(String deviceSerial, AlarmHostCmdReq req);
}
