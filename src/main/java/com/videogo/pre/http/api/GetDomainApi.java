/*
 * Looks up a server domain for an area id with one form POST, returned as an Observable.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.domain.DomainResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用于获取域名的api
 */
public interface GetDomainApi {

    /**
     * The leading slash makes this path resolve from the host root, so any path in the base URL is
     * ignored.
     */
    @FormUrlEncoded
    @POST("/api/area/domain")
    Observable<DomainResp> getServerDomain(@Field("areaId") int areaId);


}
