/*
 * Declares three configuration queries. P2P settings come from a POST with no body, and the
 * gray-release and server settings come from GETs. All three return OblatixCall.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.config.GrayConfigResp;
import com.videogo.pre.http.bean.config.P2PConfigInfoResp;
import com.videogo.pre.http.bean.config.ServerInfoResp;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import unnamed.OblatixCall;

/**
 * getGrayConfig sends grayTypes as a single query parameter. A null value leaves the parameter out
 * of the URL.
 */
public interface ConfigApi {

    /**
     * 获取P2P配置信息
     *
     * @return P2P相关配置信息
     */
    @POST("api/p2p/configurations")
    OblatixCall<P2PConfigInfoResp> getP2PConfigInfo();

    /**
     * 获取灰度配置
     *
     * @param grayTypes 灰度类型
     * @return 灰度配置
     */
    @GET("v3/configurations/gray/info")
    OblatixCall<GrayConfigResp> getGrayConfig(@Query("grayTypes") String grayTypes);

    /**
     * 查询服务器的配置信息
     *
     * @return 服务器配置信息
     */
    @GET("v3/configurations/system/info")
    OblatixCall<ServerInfoResp> getServerInfo();

}
