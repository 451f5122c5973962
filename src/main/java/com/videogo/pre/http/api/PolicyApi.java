/*
 * Declares the policy-agreement calls: check whether the user has agreed, record agreement with an
 * agreeLabel, fetch the policy text, and a custom trans call. All four return RxJava Observables.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.PolicyCheckResp;
import com.videogo.pre.http.bean.user.PolicyResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Only agreePolicy is form-encoded. The other three POSTs send no body.
 */
public interface PolicyApi {

    /**
     * 检查用户是否同意协议
     *
     * @return 是否已经确认协议
     */
    @POST("api/policy/check")
    Observable<PolicyCheckResp> checkPolicy();

    /**
     * 当用户确认新协议的时候
     *
     * @param agreeLabel 同意标记
     */
    @FormUrlEncoded
    @POST("api/policy/set")
    Observable<BaseResp> agreePolicy(@Field("agreeLabel") int agreeLabel);

    /**
     * It takes no parameters and posts to the user path rather than a policy path, returning only
     * a BaseResp.
     */
    @POST("api/user/custom/trans")
    Observable<BaseResp> trans();

    /**
     * 协议内容查询
     *
     * @return 协议内容
     */
    @POST("api/policy/get")
    Observable<PolicyResp> getPolicy();


}
