/*
 * Adds, removes and updates evbeza devices through UserApi on the primary Retrofit instance, and
 * keeps local storage in step with the server. The local save or delete runs inside map, so it
 * happens only when the server call emits a response; if the request fails, nothing local changes.
 */
package com.videogo.pre.biz.device.impl;

import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.oblatix.devicemgr.model.DeviceInfo;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;

import io.reactivex.Observable;

import kotlin.Unit;

import unnamed.DeviceCacheRepository;
import unnamed.LocalInfo;
import unnamed.RxMapper;

public class EvbezaBiz implements IPyronixBiz {
    @Override
    public Observable<Unit> addEvbezaDevice(String deviceName, String deviceSerial) {
        UserApi api = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class);
        return api.addEvbezaDevice(deviceName, deviceSerial)
                .map((RxMapper<BaseResp, Unit>) res -> {
                    // The saved record holds only name, serial and type; no other DeviceInfo
                    // fields are set here.
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setName(deviceName);
                    deviceInfo.setDeviceSerial(deviceSerial);
                    deviceInfo.setDeviceType("evbeza");
                    // The local device record is written only after the server accepts the add.
                    // Its type is fixed to "evbeza", and it becomes the last added serial.
                    DeviceRepository.saveDeviceInfo(deviceInfo).local();
                    LocalInfo.getInstance().lastAddedSerial = deviceSerial;
                    return Unit.INSTANCE;
                });
    }

    /**
     * Drops the device from the local device cache once the server call emits. The token is passed
     * to the server unchanged.
     */
    @Override
    public Observable<Unit> deleteEvbezaDevice(String ysOpenToken, String deviceSerial) {
        UserApi api = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class);
        return api.deleteEvbezaDevice(ysOpenToken, deviceSerial)
                .map((RxMapper<BaseResp, Unit>) res -> {
                    DeviceCacheRepository.deleteDevice(deviceSerial).local();
                    return Unit.INSTANCE;
                });
    }

    /**
     * Only forwards the product number to the server; the response body is discarded and no local
     * record changes.
     */
    @Override
    public Observable<Unit> updateEvbezaDevice(String ysOpenToken, String productNumber) {
        UserApi api = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class);
        return api.updateEvbezaDevice(ysOpenToken, productNumber)
                .map((RxMapper<BaseResp, Unit>) res -> Unit.INSTANCE);
    }

    @Override
    public Observable<Integer> updateDevice(String ysOpenToken, String productNumber) {
        UserApi api = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class);
        // This is the same server call as updateEvbezaDevice, but it emits 1 instead of Unit.
        return api.updateEvbezaDevice(ysOpenToken, productNumber)
                .map((RxMapper<BaseResp, Integer>) res -> 1);
    }

}
