package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.device.UserDeviceResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.OblatixCall;

/** The cloud's ISAPI relay to a channel of a device of the user. */
public interface UserDeviceApi {

    @FormUrlEncoded
    @POST("/v3/userdevices/v1/isapi")
    OblatixCall<UserDeviceResp> isapi(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo,
                                      @Field("apiKey") String apiKey, @Field("apiData") String apiData);
}
