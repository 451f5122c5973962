/*
 * Declares the temporary-user (guest) calls. They fetch a check code for a contact, register with
 * a password, feature code and cuName, enable the guest, turn the guest into a regular account
 * with a contact, check code and password, and obtain a temporary id for a QR code. The contact
 * field is shared by getCheckcode and formalize.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.guest.GuestEnableResp;
import com.videogo.pre.http.bean.guest.GuestFormalizeResp;
import com.videogo.pre.http.bean.guest.GuestRegisterResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.model.qrcode.TempUserInfoResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.OblatixCall;

public interface GuestApi {

    /**
     * 获取临时用户的验证码
     */
    @FormUrlEncoded
    @POST("api/guest/checkcode")
    OblatixCall<GetVercodeResp> getCheckcode(@Field("contact") String contact);

    /**
     * 游客注册接口
     */
    @FormUrlEncoded
    @POST("api/guest/regist")
    OblatixCall<GuestRegisterResp> regist(@Field("password") String password, @Field("featureCode") String featureCode, @Field("cuName") String cuName);

    /**
     * 游客启用接口
     */
    @POST("api/guest/enable")
    OblatixCall<GuestEnableResp> getEnable();

    /**
     * 临时用户通过邮箱，手机号注册接口
     */
    @FormUrlEncoded
    @POST("api/guest/formalize")
    OblatixCall<GuestFormalizeResp> formalize(@Field("contact") String contact, @Field("checkcode") String checkcode, @Field("password") String password);

    /**
     * Returns an Observable rather than an OblatixCall, so it relies on an RxJava call adapter being
     * registered.
     */
    @POST("api/guest/qrcode/id")
    Observable<TempUserInfoResp> getTempUserId();
}
