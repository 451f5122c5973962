/*
 * Forwards each device call to the cloud's DeviceApi without change, building the API from the
 * primary Retrofit on every call. Only batchUpdateName reshapes the reply: it swaps the cloud's
 * BaseResp for the channel names the caller sent.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.DeviceResetPwdCode;
import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp;
import com.videogo.pre.http.core.RetrofitFactory;

import io.reactivex.Observable;

import unnamed.RxMapper;

/** Each call goes to DeviceApi; a cloud error reaches the subscriber as a VideoGoNetSDKException. */
public class DeviceBiz implements IDeviceBiz {

    /**
     * Every method calls this anew, so each request uses whatever primary Retrofit the factory
     * returns at that moment.
     */
    private static DeviceApi api() {
        return RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
    }

    @Override
    public Observable<QueryMotionDetectAreaResp> queryMotionDetectArea(String deviceSerial, int channelNo) {
        return api().queryMotionDetectArea(deviceSerial, channelNo);
    }

    @Override
    public Observable<BaseResp> configMotionDetectArea(String deviceSerial, int channelNo, int width, int height, String area) {
        return api().configMotionDetectArea(deviceSerial, channelNo, width, height, area);
    }

    @Override
    public Observable<String> batchUpdateName(String deviceName, String deviceSerial, String channelNames) {
        // The reply body is dropped, and a null channelNames comes back as an empty string. For
        // example, "1#Door,2#Yard" is emitted exactly as it was sent.
        return api().batchUpdateName(deviceName, deviceSerial, channelNames)
                .map((RxMapper<BaseResp, String>) res -> channelNames == null ? "" : channelNames);
    }

    @Override
    public Observable<BaseResp> setCameraVisible(String deviceSerial, int channelNo, int visible) {
        return api().setCameraVisible(deviceSerial, channelNo, visible);
    }

    @Override
    public Observable<DeviceResetPwdCode> getDevConfigPwdResetCode(String source) {
        return api().getDevConfigPwdResetCode(source);
    }
}
