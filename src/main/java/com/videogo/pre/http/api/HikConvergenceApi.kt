package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.hikconvergence.CheckSiteTrustResp
import com.videogo.pre.http.bean.hikconvergence.DeviceSiteListResp
import com.videogo.pre.http.bean.hikconvergence.MessageCountResp
import com.videogo.pre.http.bean.hikconvergence.MessageInfoResp
import com.videogo.pre.http.bean.hikconvergence.MessageListResp
import com.videogo.pre.http.bean.hikconvergence.SetMessageReadInfo
import com.videogo.pre.http.bean.hikconvergence.SiteDeviceListResp
import com.videogo.pre.http.bean.hikconvergence.SiteInfoResp
import com.videogo.pre.http.bean.hikconvergence.SiteListResp

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.ApiCall

/**
 * 融合接入相关的API（合作方接口监测）
 */
interface HikConvergenceApi {

    /**
     * 获取站点列表
     */
    @GET("/v3/open/trust/v1/group/list")
    fun getSiteList(@Query("pageStart") pageStart: Int,@Query("pageSize") pageSize: Int):ApiCall<SiteListResp>

    /**
     * 获取消息列表
     * @param type 0:待处理，1:已处理
     */
    @GET("/v3/open/trust/v1/msg/page")
    fun getMessageList(@Query("type") type: Int,@Query("offset") offset: Int,@Query("limit") limit: Int):ApiCall<MessageListResp>

    /**
     * 消息处理上报情况
     */
    @PUT("/v3/open/trust/v1/pushLogs")
    fun setMessageRead(@Body messageReadInfo: SetMessageReadInfo):ApiCall<BaseRespV3>

    /**
     * 获取消息详情
     */
    @GET("/v3/open/trust/v1/msg/get")
    fun getMessageInfo(@Query("authorizeId") authorizeId: String):ApiCall<MessageInfoResp>

    /**
     * 消息处理,同意
     */
    @POST("/v3/open/trust/v1/push/authorize")
    @FormUrlEncoded
    fun authorizeTrust(@Field("authorizeId") authorizeId: String,@Field("appKey") appKey: String,@Field("authorizeInfo") authorizeInfo: String):ApiCall<BaseRespV3>

    /**
     * 消息处理,拒绝
     */
    @POST("/v3/open/trust/v1/push/reject")
    @FormUrlEncoded
    fun rejectTrust(@Field("authorizeId") authorizeId: String,@Field("appKey") appKey: String,@Field("authorizeInfo") authorizeInfo: String):ApiCall<BaseRespV3>

    /**
     * 获取站点信息
     */
    @GET("/v3/open/trust/v1/group/info")
    fun getSiteInfo(@Query("groupId") groupId: String):ApiCall<SiteInfoResp>

    /**
     * 获取站点下设备列表
     */
    @GET("/v3/open/trust/v1/camera/list")
    fun getSiteDeviceList(@Query("msgId") msgId: String,@Query("groupId") groupId: String,@Query("offset") offset: Int,@Query("limit") limit: Int,@Query("openUserId") userId: String):ApiCall<SiteDeviceListResp>

    /**
     * 上报注册信息
     */
    @POST("/v3/open/trust/v1/register/notice")
    @FormUrlEncoded
    fun reportRegister(@Field("contact") contact: String):ApiCall<BaseRespV3>

    /**
     * 是否需要弹窗（误报率高/参数差时弹窗）
     */
    @GET("/v3/open/trust/v1/pushLogs/group/{groupId}")
    fun checkSiteTrust(@Path("groupId") groupId: String):ApiCall<CheckSiteTrustResp>

    /**
     * 查看消息个数
     * @param pushType 0:待处理，1:已处理
     * @param readStatus是否已查看：不设置或为空查询所有，1：未查看，2：已查看
     */
    @GET("/v3/open/trust/v1/pushLogs/count/{pushType}/{readStatus}")
    fun getMessageCount(@Path("pushType") pushType: Int,@Path("readStatus") readStatus: Int):ApiCall<MessageCountResp>

    /**
     * 使用设备序列号查询对应消息所属planId和组名
     * @param serial 设备序列号
     */
    @GET("/v3/open/trust/v1/group/device")
    fun getDeviceSiteInfo(@Query("serial") serial: String):ApiCall<DeviceSiteListResp>


}
