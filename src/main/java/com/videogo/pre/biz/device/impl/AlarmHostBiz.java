/*
 * setVoiceState and getStatus each build an AlarmHostCmdReq and pass it to send. getVoiceState and
 * send share transmit and the same errCode check, and differ only in the reply class they parse.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostCmdReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostStatusResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.JsonUtils;

import io.reactivex.Observable;

import unnamed.RxMapper;

/**
 * Every request goes through DeviceApi.transmit as JSON, and the host's reply is read from the
 * response's data field; an errCode other than 1 reaches the subscriber as an AlarmHostException.
 */
public class AlarmHostBiz implements IAlarmHostBiz {

    @Override
    public Observable<GetVoiceStateResp> getVoiceState(String deviceSerial) {
        // flatMap is used instead of map so that an errCode other than 1 ends the stream with an
        // error instead of emitting the reply.
        return transmit(deviceSerial, new AlarmHostCmdReq("getVoiceState"))
                .map((RxMapper<TransmissionResp, GetVoiceStateResp>) resp -> JsonUtils.fromJson(resp.data, GetVoiceStateResp.class))
                .flatMap(resp -> resp.errCode == 1 ? Observable.just(resp) : Observable.error(new AlarmHostException(resp.errCode)));
    }

    @Override
    public Observable<AlarmHostStatusResp> setVoiceState(String deviceSerial, int state) {
        AlarmHostCmdReq req = new AlarmHostCmdReq("setVoiceState");
        // soundStatus is the only field set besides the command name; getStatus sends the name
        // alone.
        req.soundStatus = state;
        return send(deviceSerial, req);
    }

    @Override
    public Observable<AlarmHostStatusResp> getStatus(String deviceSerial) {
        return send(deviceSerial, new AlarmHostCmdReq("getStatus"));
    }

    @Override
    public Observable<AlarmHostStatusResp> send(String deviceSerial, AlarmHostCmdReq req) {
        // Every command sent through here, including setVoiceState and getStatus, is parsed as
        // AlarmHostStatusResp, whatever it changed on the host.
        return transmit(deviceSerial, req)
                .map((RxMapper<TransmissionResp, AlarmHostStatusResp>) resp -> JsonUtils.fromJson(resp.data, AlarmHostStatusResp.class))
                .flatMap(resp -> resp.errCode == 1 ? Observable.just(resp) : Observable.error(new AlarmHostException(resp.errCode)));
    }

    private Observable<TransmissionResp> transmit(String deviceSerial, AlarmHostCmdReq req) {
        // The command is serialized by JsonUtils.toJson when this method runs, so fields set on
        // req after this call are not sent.
        return RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class).transmit(deviceSerial, JsonUtils.toJson(req));
    }
}
