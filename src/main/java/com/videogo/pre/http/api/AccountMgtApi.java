/*
 * Declares the account endpoints for binding terminals to a user: list the bound terminals, delete
 * bindings, switch one terminal's status, query a terminal's status, request a verification code,
 * and bind a terminal. Every method returns an RxJava Observable. The paths have no leading slash,
 * so they resolve under the base URL's path.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.account.TerminalBindListResp;
import com.videogo.pre.http.bean.account.TerminalBindStatusResp;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountMgtApi {

    @POST("api/user/terminal/list")
    Observable<TerminalBindListResp> getTerminalBindList();

    /**
     * The four strings are sent as form fields in parameter order. A null argument drops its field
     * from the body.
     */
    @FormUrlEncoded
    @POST("api/user/terminal/delete")
    Observable<TerminalBindUserInfoResp> deleteTerminalBind(@Field("userId") String userId, @Field("smsCode") String smsCode,
                                                            @Field("featureCodes") String featureCodes, @Field("myFeatureCode") String myFeatureCode);

    /**
     * The int status is written into the form as its decimal text, for example 1 becomes "1".
     */
    @FormUrlEncoded
    @POST("api/user/terminal/enable")
    Observable<TerminalBindUserInfoResp> changeOneTerminalBindStatus(@Field("featureCode") String featureCode, @Field("status") int status);

    @FormUrlEncoded
    @POST("api/user/terminal/status")
    Observable<TerminalBindStatusResp> getTerminalBindStatus(@Field("featureCode") String featureCode);

    @FormUrlEncoded
    @POST("api/other/smsCode/bind")
    Observable<BaseResp> terminalBindVaildateByPhoneOrEmail(@Field("account") String account, @Field("password") String password, @Field("smsType") int smsType);

    @FormUrlEncoded
    @POST("api/user/terminal/bind")
    Observable<BaseResp> terminalBind(@Field("smsCode") String smsCode, @Field("featureCode") String featureCode, @Field("cuName") String cuName);

}
