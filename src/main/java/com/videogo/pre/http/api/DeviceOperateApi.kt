/*
 * Retrofit declarations for adding, deleting, searching, whitelisting, transferring and hiddns
 * setup of user devices, each returning an ApiCall of a response bean. The first five share the
 * relative path v3/userdevices/v2/devices, and the HTTP method alone tells add, delete and search
 * apart. The others start with a slash, so Retrofit resolves them from the host root rather than
 * from the base URL's path. featureCode travels as a request header, not a query parameter.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.operate.SearchDeviceResp
import com.videogo.pre.http.bean.device.option.DeviceTransableResp
import com.videogo.pre.http.bean.device.option.DeviceTransferResp

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.ApiCall

/**
 * 设备操作--添加、删除设备
 */
interface DeviceOperateApi {

    /**
     * 添加设备
     * @param deviceSerial      设备序列号
     * @param verifyCode        设备验证码
     */
    @POST("v3/userdevices/v2/devices")
    fun addDevice(@Query("deviceSerial") deviceSerial: String,
                  @Query("validateCode") verifyCode: String): ApiCall<BaseRespV3>

    /**
     * 添加设备
     * @param deviceSerial      设备序列号
     * @param verifyCode        设备验证码
     * @param headerMap         请求头
     */
    @POST("v3/userdevices/v2/devices")
    fun addDevice(@Query("deviceSerial") deviceSerial: String,
                  @Query("validateCode") verifyCode: String,
                  @HeaderMap headerMap: Map<String, String>): ApiCall<BaseRespV3>

    /**
     * 删除设备
     * @param feature   区别pyro、cc等设备
     * return BaseRespV3
     */
    @DELETE("v3/userdevices/v2/devices")
    fun deleteDevice(@Query("deviceSerial") deviceSerial: String,
                     @Header("featureCode") feature: String): ApiCall<BaseRespV3>

    /**
     * 搜索设备数据
     * @param feature   区别pyro、cc等设备
     * return SearchDeviceResp
     */
    @GET("v3/userdevices/v2/devices")
    fun searchDeviceInfo(@Query("deviceSerial") deviceSerial: String,
                         @Header("featureCode") feature: String): ApiCall<SearchDeviceResp>


    /**
     * 添加设备白名单
     * @param deviceSerial      设备序列号
     * @param featureCode       类型code
     *                          CC摄像头 = F0000004
     *                          pyro = F0000010
     */
    @POST("v3/userdevices/v2/devices/whitelist")
    fun addWhiteList(@Query("deviceSerial") deviceSerial: String,@Header("featureCode") featureCode: String): ApiCall<BaseRespV3>


    /**
     * A null account is left out of the query by Retrofit. Kotlin callers that omit checkShare
     * send checkShare=true.
     */
    @GET("/v3/userdevices/v1/{deviceSerial}/trans")
    fun checkTransferable(@Path("deviceSerial") deviceSerial: String, @Query("account") account: String?, @Query("checkShare") checkShare: Boolean = true): ApiCall<DeviceTransableResp>

    /**
     * Uses the same path as checkTransferable but with PUT, and here account, validateCode and
     * transShare are all required query values.
     */
    @PUT("/v3/userdevices/v1/{deviceSerial}/trans")
    fun transferDevice(@Path("deviceSerial") deviceSerial: String, @Query("validateCode") verifyCode: String, @Query("account") account: String, @Query("transShare") transShare: Boolean): ApiCall<DeviceTransferResp>

    /**
     * With FormUrlEncoded, all five fields go in the request body, and the Ints are sent as
     * decimal text.
     */
    @FormUrlEncoded
    @PUT("/v3/userdevices/v1/hiddns")
    fun setDeviceHiddns(@Field("deviceSerial")deviceSerial: String, @Field("deviceDomain")deviceDomain: String, @Field("upnpMappingMode") upnpMappingMode: Int, @Field("cmdPort") cmdPort: Int, @Field("httpPort") httpPort: Int): ApiCall<BaseRespV3>

    /**
     * Sends only the serial and domain to a separate share path, with none of the port or mapping
     * fields.
     */
    @FormUrlEncoded
    @PUT("/v3/share/device/hiddns")
    fun setShareDeviceHiddns(@Field("deviceSerial") deviceSerial: String, @Field("deviceDomain") deviceDomain: String): ApiCall<BaseRespV3>
}
