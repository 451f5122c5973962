/*
 * Declares calls for devices shared to the user: a paged list of received shares, the share count,
 * rejecting a share, accepting it, and quitting it. The "api/device/share" calls return
 * Observables of BaseResp types. The "v3/share" calls return OblatixCall<BaseRespV3>.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.bean.share.ShareReceiveInfoResp;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import unnamed.OblatixCall;

/**
 * rejectShare names a share by its int shareId, while acceptShare and quitShare name the device
 * serial. quitShare is a DELETE, so it sends the serial as a URL query and not as a form field.
 */
public interface ShareApi {

    /**
     * 获取分享列表
     *
     * @param pageStart 起始页
     * @param pageSize  页面大小
     */
    @FormUrlEncoded
    @POST("api/device/share/news")
    Observable<ShareReceiveInfoResp> getShareReceiveList(@Field("pageStart") int pageStart, @Field("pageSize") int pageSize);

    /**
     * 拒绝分享
     */
    @FormUrlEncoded
    @POST("api/device/share/reject")
    Observable<BaseResp> rejectShare(@Field("shareId") int shareId);

    /**
     * 退出分享
     *
     * @param sn 退出分享设备的序列号
     * @return 删除结果
     */
    @DELETE("v3/share/quit")
    OblatixCall<BaseRespV3> quitShare(@Query("deviceSerial") String sn);

    /**
     * 获取分享设备的个数
     *
     * @return 分享设备的个数
     */
    @POST("api/device/share/news/count")
    Observable<ShareCountResp> getShareCount();

    /**
     * 接受分享
     *
     * @param sn 接受分享的设备序列号
     */
    @FormUrlEncoded
    @POST("v3/share/accept")
    OblatixCall<BaseRespV3> acceptShare(@Field("deviceSerial") String sn);
}
