package com.oblatix.devicemgr.data.api;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import unnamed.OblatixCall;

/**
 * The account's devices in the cloud. filter names the parts to give with each device,
 * comma separated (see DeviceFilter).
 */
public interface DeviceListApi {

    @GET("v3/userdevices/v1/devices/pagelist")
    OblatixCall<DeviceListResp> getDeviceList(@Query("offset") int offset, @Query("limit") int limit,
                                              @Query("filter") String filter);

    @GET("v3/userdevices/v1/devices/{deviceSerial}")
    OblatixCall<DeviceListResp> getDevice(@Path("deviceSerial") String deviceSerial, @Query("filter") String filter);
}
