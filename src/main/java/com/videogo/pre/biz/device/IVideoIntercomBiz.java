package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;

import io.reactivex.Observable;
import kotlin.Unit;

/** Video intercom business: open a lock, read and set the microphone and speaker volumes. */
public interface IVideoIntercomBiz {

    Observable<Unit> unlock(int srcId, String deviceSerial, int channel, int lockId);

    Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial);

    Observable<Unit> setBeelVoice(String deviceSerial, int type, int value);
}
