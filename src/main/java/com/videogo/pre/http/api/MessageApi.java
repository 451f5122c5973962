/*
 * Declares alarm-message operations: empty all alarms, delete a batch by an id string, delete one
 * alarm, fetch one alarm's detail, and mark alarms read one at a time, all at once, or from the
 * push list. The single-alarm delete and the push-list read both identify an alarm by the same
 * four fields: deviceSerial, channelNo, alarmType and alarmStartTime. Every call returns
 * OblatixCall. Only the detail call is a root-relative GET.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.message.GetAlarmByIdResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import unnamed.OblatixCall;

/**
 * deleteAlarm and setAlarmRead each have two overloads that go to different endpoints. For
 * example, deleteAlarm(ids) posts to alarms/delete, while deleteAlarm(serial, 1, type, time) posts
 * to alarm/delete. The argument list alone decides which endpoint is called.
 */
public interface MessageApi {


    /**
     * 删除所有消息
     *
     * @return OblatixCall<BaseResp>
     */
    @POST("api/message/alarms/empty")
    OblatixCall<BaseResp> deleteAllAlarm();

    /**
     * 删除一系列消息
     *
     * @param alarmIds 消息Id列表
     * @return 删除结果
     */
    @FormUrlEncoded
    @POST("api/message/alarms/delete")
    OblatixCall<BaseResp> deleteAlarm(@Field("alarmIds") String alarmIds);

    /**
     * 删除一个消息
     * */
    @FormUrlEncoded
    @POST("api/message/alarm/delete")
    OblatixCall<BaseResp> deleteAlarm(
            @Field("deviceSerial") String deviceSerial,
            @Field("channelNo") int channelNo,
            @Field("alarmType") int alarmType,
            @Field("alarmStartTime") String alarmStartTime
    );

    /**
     * 消息详情
     *
     * @param alarmId 消息ID
     */
    @GET("/v3/alarms/{alarmId}")
    OblatixCall<GetAlarmByIdResp> getAlarmById(@Path("alarmId") String alarmId);

    /**
     * 设置一个消息为已读
     *
     * @param alarmId 消息ID
     * @return OblatixCall<BaseResp>
     */
    @FormUrlEncoded
    @POST("api/message/alarm/read")
    OblatixCall<BaseResp> setAlarmRead(@Field("alarmId") String alarmId);

    /**
     * 设置所有消息为已读
     *
     * @return OblatixCall<BaseResp>
     */
    @POST("api/message/alarm/readAll")
    OblatixCall<BaseResp> setAllAlarmRead();

    /**
     * 设置推送列表内的消息为已读
     */
    @FormUrlEncoded
    @POST("api/message/alarm/readPush")
    OblatixCall<BaseResp> setAlarmRead(
            @Field("deviceSerial") String deviceSerial,
            @Field("channelNo") int channelNo,
            @Field("alarmType") int alarmType,
            @Field("alarmStartTime") String alarmStartTime
    );
}
