package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.message.FilterListResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import unnamed.OblatixCall;

public interface FilterApi {


    /**
     * 拉取设备消息列表（分页拉取）
     *
     * @param limit  一次拉取数量
     * @param type   查询类型
     * @param time   拉取最后一条消息的时间，第一次为空
     * @return 消息列表
     * */
    @GET("/v3/alarms")
    OblatixCall<FilterListResp> getAlarms(@Query("limit") int limit, @Query("queryType") int type, @Query("lastTime") String time);


    /**
     * 按条件过滤消息列表
     * @param limit 单次最大条数
     * @param status 查询类型
     * @param type 消息类型
     * @param sn 设备序列号
     * @param time 开始时间
     * @param endTime 结束时间
     * @param offset 偏移量
     * @return 消息列表
     */
    @GET("/v3/alarms/advanced")
    OblatixCall<FilterListResp> getAlarmBySerialAndTime(@Query("limit") int limit, @Query("queryType") int status, @Query("alarmType") int type, @Query("deviceSerial") String sn, @Query("alarmStart") String time, @Query("alarmEnd") String endTime, @Query("offset") int offset);
}
