/*
 * Pairs a request for a verification-code image, keyed by a caller-supplied randomCode, with a
 * form submission that asks to unbind a device. That submission carries device type, serial,
 * version, MAC, local IP, a capcha value and an identity string. Both calls return OblatixCall.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.device.unbind.DeviceUnbindResultRes;
import com.videogo.pre.http.bean.device.unbind.VerifyCodeImageRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.OblatixCall;

/**
 * The image path has no "api/" prefix while the unbind submission uses "api/device/...". Both
 * still resolve under the base URL's path.
 */
public interface DeviceUnbindApi {

    /**
     * 获取验证码图片
     */
    @FormUrlEncoded
    @POST("device/unbind/verifyCode")
    OblatixCall<VerifyCodeImageRes> getVerifyCodeImage(@Field("randomCode") String randomCode);

    /**
     * 提交解绑设备认证信息
     */
    @FormUrlEncoded
    @POST("api/device/unbind/byother")
    OblatixCall<DeviceUnbindResultRes> submitUnbindDevice(
            @Field("devType") String devType,
            @Field("deviceSerialNo") String deviceSerialNo,
            @Field("deviceVersion") String deviceVersion,
            @Field("mac") String mac,
            @Field("localIp") String localIp,
            @Field("capcha") String capcha,
            @Field("identity") String identity
    );

}
