package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.message.CallingCountResp;
import com.videogo.pre.http.bean.message.CallingListResp;
import com.videogo.pre.model.message.CallingInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.OblatixCall;

/**
 * 门铃呼叫接口
 */
public interface CallingApi {
    /**
     * 获取呼叫记录已处理未处理条数
     * @param msgStatus 消息状态
     * @return 呼叫记录已处理未处理条数
     */
    @GET("/v3/calling/countByUser")
    OblatixCall<CallingCountResp> getCallingCountByUser (@Query("msgStatus") int msgStatus);

    /**
     * 获取可视门铃呼叫记录列表
     * @param deviceSerial 设备序列号
     * @param msgStatus 消息状态
     * @param leastTime 最早时间，下次加载时使用返回的最后一条消息的时间
     * @param pageSize 每页数量
     * @return 呼叫记录列表
     */
    @GET("/v3/calling/{deviceSerial}/list")
    OblatixCall<CallingListResp> getDeviceCallingList (@Path("deviceSerial") String deviceSerial,
                                                     @Query("leastTime") String leastTime, @Query("msgStatus") int msgStatus, @Query("pageSize") int pageSize);

    /**
     * 获取可视门铃呼叫记录列表(同一用户下的设备一块获取)
     * @param msgStatus 消息状态
     * @param leastTime 最早时间，下次加载时使用返回的最后一条消息的时间
     * @param pageSize 每页数量
     * @return 呼叫记录列表
     */
    @GET("/v3/calling/listByUser")
    OblatixCall<CallingListResp> getUserCallingList (@Query("leastTime") String leastTime, @Query("msgStatus") int msgStatus, @Query("pageSize") int pageSize);

    /**
     * 获取可视门铃呼叫记录详情
     * @param callingId Url path上的呼叫记录ID
     * @return 消息详情
     */
    @GET("/v3/calling/{callingId}")
    OblatixCall<CallingInfo> getCallingDetail(@Path("callingId") String callingId);

    /**
     * 根据获取可视门铃呼叫记录ID, 更新呼叫记录状态
     * @param callingId 呼叫记录ID
     * @param callStatus 呼叫状态
     */
    @FormUrlEncoded
    @POST("/v3/calling/updateCallingStatus")
    OblatixCall<BaseRespV3> updateCallingStatus (@Field("callingId") String callingId, @Field("callStatus") int callStatus);

    /**
     * 根据呼叫记录id批量更新呼叫记录状态
     * @param msgStatus 消息状态
     * @param callingIds 批量呼叫记录id
     */
    @FormUrlEncoded
    @POST("/v3/calling/updateMsgStatusByIds")
    OblatixCall<BaseRespV3> updateMsgStatusByIds(@Field("msgStatus") int msgStatus, @Field("callingIds") String callingIds);

    /**
     * 更新所有可视门铃呼叫消息记录的状态
     * @param msgStatus 消息状态
     */
    @FormUrlEncoded
    @POST("/v3/calling/updateAllMsgStatus")
    OblatixCall<BaseRespV3> updateAllMsgStatus(@Field("msgStatus") int msgStatus);

    /**
     * 设置免打扰
     * @param deviceSerial 设备序列号
     * @param switchStatus 免打扰状态
     */
    @FormUrlEncoded
    @PUT("/v3/calling/{deviceSerial}/nodisturb")
    Observable<BaseRespV3> callingNoDisturb(@Path("deviceSerial")String deviceSerial, @Field("switchStatus") int switchStatus);
}
