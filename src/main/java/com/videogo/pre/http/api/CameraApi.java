package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.camera.TicketInfoResp;
import com.videogo.pre.http.bean.camera.VtmInfoResp;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.OblatixCall;

/**
 * 摄像机接口
 * */
public interface CameraApi {

    /**
     * 获取摄像机票据信息
     * @param deviceSerial 设备序列号
     * @param channelNo 通道号
     * @return 摄像机票据信息
     */
    @GET("v3/cameras/ticketInfo")
    OblatixCall<TicketInfoResp> getTicketInfo(@Query("deviceSerial") String deviceSerial, @Query("channelNo") int channelNo);

    /**
     * 获取VTM信息
     * @param deviceSerial 设备序列号
     * @param channelNo 通道号
     * @return VtmInfo
     */
    @GET("v3/streaming/vtm/{deviceSerial}/{channelNo}")
    OblatixCall<VtmInfoResp> getVtmInfo(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo);

}
