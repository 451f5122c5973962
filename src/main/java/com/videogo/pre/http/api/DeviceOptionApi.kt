package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.option.GetDisturbStateResponse
import com.videogo.pre.http.bean.device.option.LineBindStatusResp
import com.videogo.pre.http.bean.device.option.LineSwitchStatusResp

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.ApiCall

/**
 * 设备操作--订阅告警、推送设置
 */
interface DeviceOptionApi {

    /**
     * 获取暂不接受告警信息状态
     * @param deviceSerial  设备序列号
     */
    @GET("/v3/alarms/{deviceSerial}/{channelNo}/nodisturb")
    fun getPushMessageDisturbStatus(@Path("deviceSerial") deviceSerial: String, @Path("channelNo") channelNo: Int, @Query("channelType") channelType: Int,@Query("alarmType") alarmType:Int): ApiCall<GetDisturbStateResponse>

    /**
     * 设置暂不接受推送信息
     * @param deviceSerial  设备系列号
     * @param enable        1启动、0停止
     */
    @PUT("/v3/alarms/{deviceSerial}/{channelNo}/nodisturb")
    fun setPushMessageDisturbEnable(@Path("deviceSerial") deviceSerial: String, @Path("channelNo") channelNo: Int, @Query("enable") enable: Int):ApiCall<BaseRespV3>

    /**
     * Sets the device's alarm disturb mode and alarm state (1 on, 0 off).
     */
    @PUT("/v3/devices/{deviceSerial}/alarm/disturb")
    fun setAlarmDisturbMode(@Path("deviceSerial") deviceSerial: String, @Query("alarmDisturbMode") alarmDisturbMode: Int, @Query("globalStatus") globalStatus: Int): ApiCall<BaseRespV3>

    /**
     * Turns a switch ([type], a DeviceSwitchType's number) of a device's channel on (1) or off (0).
     */
    @PUT("/v3/devices/{deviceSerial}/{channelNo}/switch")
    fun setSwitchStatus(@Path("deviceSerial") deviceSerial: String, @Path("channelNo") channelNo: Int, @Query("type") type: Int, @Query("enable") enable: Int): ApiCall<BaseRespV3>

    /**
     * 校验设备是否正在分享中
     * @param serialNumber  设备序列号
     */
    @GET("/v3/share/check/{deviceSerial}")
    fun checkDeviceIsSharing(@Path("deviceSerial") serialNumber: String): ApiCall<BaseRespV3>

    /**
     * 获取7dcloud绑定状态
     */
    @GET("/v3/line/v1/status")
    fun getLineBindStatus():ApiCall<LineBindStatusResp>

    /**
     * 获取7dcloud设备推送开关状态
     */
    @GET("/v3/line/v1/alarm/{deviceSerial}/switch")
    fun getLineSwitchStatus(@Path("deviceSerial") serialNumber: String):ApiCall<LineSwitchStatusResp>

    /**
     * 修改7dcloud设备推送开关状态
     * @param operation：0关闭7dcloud，1开启7dcloud
     */
    @PUT("/v3/line/v1/alarm/{deviceSerial}/{operation}")
    fun setLineSwitchStatus(@Path("deviceSerial") serialNumber: String,@Path("operation") operation: Int):ApiCall<BaseRespV3>

    /**
     * 解绑7dcloud
     */
    @PUT("/v3/line/v1/revoke")
    fun unbindLine():ApiCall<BaseRespV3>

    /**
     * 修改探照灯亮度
     */
    @POST("/v3/alarms/device/alarmLight/{deviceSerial}/{channelNo}")
    @FormUrlEncoded
    fun setAlarmLightBrightness(@Path("deviceSerial") deviceSerial: String, @Path("channelNo") channelNo: Int,
                                @Field("luminance") luminance: Int):ApiCall<BaseRespV3>

}
