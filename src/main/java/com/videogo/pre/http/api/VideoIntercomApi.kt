package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.TransmissionRespV3

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.ApiCall

/**
 * The call endpoints are keyed by deviceSerial in the path and return TransmissionRespV3. The
 * exception is updateCallStatus, which posts a form body and returns BaseRespV3. Retrofit leaves a
 * null callingId out of that body, so the server then gets only callStatus. Every path starts with
 * a slash, so it resolves from the host root.
 */
interface VideoIntercomApi {

    /**
     * 查询可视对讲状态
     * @param deviceSerial 设备序列号
     */
    @GET("/v3/devconfig/v1/call/{deviceSerial}/status")
    fun getCallStatus(@Path("deviceSerial") deviceSerial: String):ApiCall<TransmissionRespV3>

    /**
     * 查询可视对讲信息（获取audioKey）
     * @param deviceSerial 设备序列号
     */
    @GET("/v3/devconfig/v1/call/{deviceSerial}/infos")
    fun getCallInfos(@Path("deviceSerial") deviceSerial: String):ApiCall<TransmissionRespV3>


    /**
     * 可视对讲远程操作（开门）
     * @param deviceSerial 设备序列号
     * @param channelNo 通道号
     * @param srcId 0:室内机发起，1:门锁发起
     * @param lockId 锁号
     * @param userType 0:家人/管理员，2:访客
     */
    @PUT("/v3/devconfig/v1/call/{deviceSerial}/{channelNo}/remote/unlock")
    fun unlock(@Path("deviceSerial") deviceSerial: String,@Path("channelNo") channelNo: Int,@Query("srcId") srcId: Int,@Query("lockId") lockId: Int,
               @Query("userType") userType: Int):ApiCall<TransmissionRespV3>

    /**
     * 可视对讲操作按钮（如：呼叫、接听）
     * @param deviceSerial  设备序列号
     * @param cmdId         约定ID
     * @param handler       操作UUID
     */
    @PUT("/v3/devconfig/v1/call/{deviceSerial}/operation")
    fun callOperation(@Path("deviceSerial")deviceSerial: String,@Query("cmdId")cmdId:Int,@Query("handler")handler:String):ApiCall<TransmissionRespV3>

    /**
     * 更新呼叫状态
     * @param callingId         呼叫ID
     * @param callStatus        0：接听，1：挂断
     */
    @POST("/v3/calling/updateCallingStatus")
    @FormUrlEncoded
    fun updateCallStatus(@Field("callingId") callingId: String?, @Field("callStatus") callStatus: Int): ApiCall<BaseRespV3>
}
