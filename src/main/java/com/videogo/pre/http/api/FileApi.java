/*
 * Fetches the app's multi-language file with a GET that carries the package version and client
 * category as query parameters.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.file.MulLanResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import unnamed.OblatixCall;

/**
 * clientCategory is a primitive int, so it is always in the query. A null packageVersion is
 * omitted.
 */
public interface FileApi {

    /**
     * 获取app的多语言文件
     *
     * @param packageVersion 包版本号
     * @param clientCategory 客户端类别
     */
    @GET("v3/clients/v1/app/mullan")
    OblatixCall<MulLanResp> getAppMulLan(@Query("packageVersion") String packageVersion,
                                       @Query("clientCategory") int clientCategory);
}
