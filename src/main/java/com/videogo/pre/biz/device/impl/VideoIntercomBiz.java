/*
 * Sends video intercom commands to a device through DeviceApi's transmit call with a JSON request:
 * door unlock, and reading and writing the bell voice. Each reply's data string is parsed into a
 * typed response whose rc field decides the outcome. An rc of 1 emits one value and completes, and
 * any other rc fails with VideoIntercomException carrying it. Only unlock reads app state, the
 * stored user type and the owner role, to fill its request.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceReq;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.SetBeelVoiceReq;
import com.videogo.pre.http.bean.device.transmission.SetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.UnlockReq;
import com.videogo.pre.http.bean.device.transmission.UnlockResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.JsonUtils;

import io.reactivex.Observable;

import kotlin.Unit;

import unnamed.AppConfig;
import unnamed.RxMapper;
import unnamed.RxSource;
import unnamed.UserRoleConfig;

public class VideoIntercomBiz implements IVideoIntercomBiz {
    /**
     * Fills an UnlockReq from the caller's source id, channel and lock id, plus a user type taken
     * from app config, and emits one Unit on rc 1.
     */
    @Override
    public Observable<Unit> unlock(int srcId, String deviceSerial, int channel, int lockId) {
        DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
        // The stored USER_TYPE is lowered by one before sending, so a stored 2 goes out as 1 for a
        // caller who is not the owner.
        int type = AppConfig.USER_TYPE.get() - 1;
        // owners always unlock with user type 0
        int userType = UserRoleConfig.INSTANCE.isOwner() ? 0 : type;
        UnlockReq req = new UnlockReq();
        req.srcId = srcId;
        req.channel = channel;
        req.userType = userType;
        req.lockId = lockId;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map((RxMapper<TransmissionResp, UnlockResp>) transmissionResp ->
                        JsonUtils.fromJson(transmissionResp.data, UnlockResp.class))
                .flatMap(response -> {
                    // Each parsed reply yields exactly one inner Observable, and the false passed
                    // to flatMap means its error is not delayed behind other sources.
                    return Observable.create((RxSource<Unit>) emitter -> {
                        if (response.rc == 1) {
                            emitter.onNext(Unit.INSTANCE);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new VideoIntercomException(response.rc));
                        }
                    });
                }, false);
    }

    /**
     * Sends an empty GetBeelVoiceReq and, on rc 1, emits the whole parsed response, so callers
     * read the bell voice fields from it directly.
     */
    @Override
    public Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(new GetBeelVoiceReq()))
                .map((RxMapper<TransmissionResp, GetBeelVoiceResp>) transmissionResp ->
                        JsonUtils.fromJson(transmissionResp.data, GetBeelVoiceResp.class))
                .flatMap(response ->
                        Observable.create((RxSource<GetBeelVoiceResp>) emitter -> {
                            if (response.rc == 1) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new VideoIntercomException(response.rc));
                            }
                        }), false
                );
    }

    /**
     * Writes one bell voice setting. Type and value are copied into SetBeelVoiceReq with no range
     * check here, and success emits Unit rather than the device's reply.
     */
    @Override
    public Observable<Unit> setBeelVoice(String deviceSerial, int type, int value) {
        DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
        SetBeelVoiceReq req = new SetBeelVoiceReq();
        req.type = type;
        req.value = value;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map((RxMapper<TransmissionResp, SetBeelVoiceResp>) transmissionResp ->
                        JsonUtils.fromJson(transmissionResp.data, SetBeelVoiceResp.class))
                .flatMap(response ->
                        Observable.create((RxSource<Unit>) emitter -> {
                            if (response.rc == 1) {
                                emitter.onNext(Unit.INSTANCE);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new VideoIntercomException(response.rc));
                            }
                        }), false
                );
    }
}
