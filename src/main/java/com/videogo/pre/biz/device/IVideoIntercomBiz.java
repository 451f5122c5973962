package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;

import io.reactivex.Observable;
import kotlin.Unit;

/** A door phone's commands, carried by the cloud: opening a lock and its microphone and speaker volumes. */
public interface IVideoIntercomBiz {

    Observable<Unit> unlock(int srcId, String deviceSerial, int channel, int lockId);

    Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial);

    /** Sets a volume: type 1 the microphone's, 0 the speaker's. */
    Observable<Unit> setBeelVoice(String deviceSerial, int type, int value);
}
