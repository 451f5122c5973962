package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.user.TransPercentResp;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The user's account in the cloud.
 */
public interface UserApi {

    @GET("v3/users/trans/percent")
    Observable<TransPercentResp> getTransPercent(@Header("sessionId") String sessionId);
}
