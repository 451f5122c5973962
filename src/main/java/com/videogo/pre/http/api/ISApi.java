package com.videogo.pre.http.api;

import com.hikvision.hikconnect.isapi.resp.TransferV2Response;
import com.hikvision.hikconnect.isapi.resp.TransferV3Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.OblatixCall;

/**
 * Both methods are named isapi and differ only by parameter count. Three arguments post to
 * "api/device/isapi" under the base path; four post to "/v3/userdevices/v1/isapi" from the host
 * root.
 */
public interface ISApi {

    /**
     * 透传指令接口
     *
     * @param subSerial        设备序列号
     * @param cmdId            指令类型
     * @param transmissionData 透传数据
     */
    @FormUrlEncoded
    @POST("api/device/isapi")
    OblatixCall<TransferV2Response> isapi(
            @Field("subSerial") String subSerial,
            @Field("cmdId") int cmdId,
            @Field("transmissionData") String transmissionData
    );

    /**
     * 透传指令接口(v3)
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @param apiKey       接口标识
     * @param apiData      透传数据
     */
    @FormUrlEncoded
    @POST("/v3/userdevices/v1/isapi")
    OblatixCall<TransferV3Response> isapi(
            @Field("deviceSerial") String deviceSerial,
            @Field("channelNo") int channelNo,
            @Field("apiKey") String apiKey,
            @Field("apiData") String apiData
    );
}
