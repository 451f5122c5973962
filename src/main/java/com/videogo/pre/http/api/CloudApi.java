/*
 * Declares cloud-storage calls: the plan a device channel has, a stream server chosen by ISP type,
 * the days that have recordings, a page of cloud files, and turning cloud storage on or off. Each
 * call is a form-encoded POST that returns an RxJava Observable. The date and time values are
 * plain strings sent unchanged, so their format is set by the caller.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.cloud.CloudDeviceResp;
import com.videogo.pre.http.bean.cloud.CloudFileListResp;
import com.videogo.pre.http.bean.cloud.DayListResp;
import com.videogo.pre.http.bean.cloud.StreamServerResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 云存储接口
 */
public interface CloudApi {
    /**
     * 获取设备开通的云存套餐信息
     *
     * @param serial    设备序列号
     * @param channelNo 摄像头通道号
     * @return 设备开通的云存套餐信息
     */
    @FormUrlEncoded
    @POST("api/cloud/cloudDevice/get")
    Observable<CloudDeviceResp> getCloudDevice(@Field("serial") String serial,
                                               @Field("channelNo") int channelNo);

    /**
     * ispType is the only input, so the server chooses the stream server from that number alone.
     */
    @FormUrlEncoded
    @POST("api/cloud/streamServer/get")
    Observable<StreamServerResp> getStreamServer(@Field("ispType") int ispType);

    /**
     * searchDate is forwarded as-is, together with the device, channel and fileType that narrow
     * the search.
     */
    @FormUrlEncoded
    @POST("api/cloud/hasDateTime/search")
    Observable<DayListResp> searchHasCloudDays(@Field("deviceSerial") String deviceSerial,
                                               @Field("channelNo") int channelNo,
                                               @Field("fileType") int fileType,
                                               @Field("searchDate") String searchDate);

    /**
     * Paging is driven by pageStart and pageSize. For example, pageStart 0 with pageSize 20 asks
     * for the first page of up to 20 files between startTime and endTime.
     */
    @FormUrlEncoded
    @POST("api/cloud/files/get")
    Observable<CloudFileListResp> getCloudFiles(@Field("fileType") int fileType,
                                                @Field("deviceSerial") String deviceSerial,
                                                @Field("channelNo") int channelNo,
                                                @Field("startTime") String startTime,
                                                @Field("endTime") String endTime,
                                                @Field("pageStart") int pageStart,
                                                @Field("pageSize") int pageSize);

    /**
     * enable is an int flag sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("api/cloud/device/enable")
    Observable<BaseResp> enableCloud(@Field("deviceSerial") String deviceSerial,
                                     @Field("channelNo") int channelNo,
                                     @Field("enable") int enable);
}
