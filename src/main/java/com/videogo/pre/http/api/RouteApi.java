package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.device.transmission.w2s.DeviceChanelUpdateInfoResp;
import com.videogo.pre.http.bean.device.transmission.w2s.W2sStatusResp;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import unnamed.OblatixCall;

/**
 * w2s相关的接口
 */
public interface RouteApi {

    /**
     * 查询w2s真实在线的状态
     *
     * @param url    请求地址
     * @param cookie 请求携带的Cookie
     * @return 是否真实在线
     */
    @GET
    Observable<W2sStatusResp> checkW2sOnline(@Url String url, @Header("Cookie") String cookie);


    /**
     * 获取设备升级信息
     *
     * @param subSerial 子设备序列号
     * @return 升级信息
     */
    @FormUrlEncoded
    @POST("api/device/channel/upgrade")
    OblatixCall<DeviceChanelUpdateInfoResp> getDeviceUpdateInfo(@Field("subSerial") String subSerial);

    /**
     * 连接互联互通状态下的路由器地址
     */
    @GET("http://router.example")
    Call<Void> connectYsRouterAddress();

    /**
     * 连接本地w2s的地址
     */
    @GET("http://192.168.7.1")
    Call<Void> connectLocalAddress();
}
