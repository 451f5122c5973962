package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.CancellationCheckRespV3;
import com.videogo.pre.http.bean.user.CancellationRespV3;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.bean.user.TokenListResp;
import com.videogo.pre.http.bean.user.TransPercentResp;
import com.videogo.pre.http.bean.user.UserInfoByTempResp;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import unnamed.OblatixCall;

/**
 * The user's account in the cloud.
 */
public interface UserApi {

    @FormUrlEncoded
    @POST("v3/users/login/v2")
    OblatixCall<LoginRespV3> login(@Field("account") String account, @Field("password") String password,
                                   @Field("areaCode") String areaCode, @Field("smsCode") String smsCode);

    @GET("v3/users/trans/percent")
    Observable<TransPercentResp> getTransPercent(@Header("sessionId") String sessionId);

    @FormUrlEncoded
    @POST("api/evbeza/add")
    Observable<BaseResp> addEvbezaDevice(@Field("deviceName") String deviceName, @Field("deviceSerial") String deviceSerial);

    @FormUrlEncoded
    @POST("api/evbeza/delete")
    Observable<BaseResp> deleteEvbezaDevice(@Field("ysOpenToken") String ysOpenToken, @Field("deviceSerial") String deviceSerial);

    @FormUrlEncoded
    @POST("api/evbeza/update")
    Observable<BaseResp> updateEvbezaDevice(@Field("ysOpenToken") String ysOpenToken, @Field("productNumber") String productNumber);

    /** Stream tokens for this phone (by its hardware code), count of them. */
    @FormUrlEncoded
    @POST("api/user/token/get")
    OblatixCall<TokenListResp> getTokenList(@Field("clientNo") String hardwareCode, @Field("count") int count);

    /** Whether the signed-in account may be closed now. */
    @GET("v3/users/cancellation/check")
    Single<CancellationCheckRespV3> checkCanCancellation();

    /** Has the cloud send a verify code of the given type to the account's contact. */
    @FormUrlEncoded
    @POST("v3/users/vercode")
    Single<VerifyCodeRespV3> requestVerifyCode(@Field("type") String type);

    /** Who holds the temporary id of a scanned share code; the app's base information goes with it. */
    @FormUrlEncoded
    @POST("api/user/qrcode/info")
    Observable<UserInfoByTempResp> getUserInfoByTempId(@Header("sessionId") String sessionId, @Header("clientType") String clientType,
                                                       @Header("netType") String netType, @Header("clientVersion") String clientVersion,
                                                       @Header("featureCode") String featureCode, @Header("channel") String channel,
                                                       @Field("tempId") String tempId);

    /** Closes the signed-in account, confirmed by the verify code sent. */
    @FormUrlEncoded
    @POST("v3/users/cancellation")
    Single<CancellationRespV3> deleteUser(@Field("verifyCode") String verifyCode);
}
