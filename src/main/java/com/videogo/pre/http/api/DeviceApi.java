/*
 * Declares device calls: command transmission and ISAPI passthrough, channel network info, batch
 * renaming, type-feature lookup, camera visibility, motion-detection areas, presets, doorbell
 * chimes and password-reset codes. Some methods return Observable and others OblatixCall, so the
 * Retrofit instance needs adapters for both. Paths that start with a slash resolve from the host
 * root, and the others resolve under the base URL's path.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.DeviceResetPwdCode;
import com.videogo.pre.http.bean.device.QueryDeviceTypeResp;
import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo;
import com.videogo.pre.http.bean.device.transmission.w2s.DeviceChanelNetInfoResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.OblatixCall;

public interface DeviceApi {

    /**
     * This overload returns an Observable and sends only the serial and the data, with no cmdId
     * field.
     */
    @FormUrlEncoded
    @POST("api/device/transmit")
    Observable<TransmissionResp> transmit(@Field(value = "subSerial") String subSerial, @Field(value = "transmissionData") String transmissionData);

    /**
     * It posts the same fields to the same path as the Observable transmit. It needs its own name
     * because Java cannot overload methods on return type alone.
     */
    @FormUrlEncoded
    @POST("api/device/transmit")
    OblatixCall<TransmissionResp> transmitOblatixCall(@Field(value = "subSerial") String subSerial, @Field(value = "transmissionData") String transmissionData);

    /**
     * It has the same name and path as the two-argument transmit, but the extra int parameter
     * selects this overload. That overload adds a cmdId field and returns OblatixCall.
     */
    @FormUrlEncoded
    @POST("api/device/transmit")
    OblatixCall<TransmissionResp> transmit(@Field(value = "subSerial") String subSerial, @Field(value = "transmissionData") String transmissionData, @Field("cmdId") int cmdId);

    /**
     * Unlike the three-argument transmit, cmdId is the second parameter here. Form fields follow
     * parameter order, so cmdId precedes transmissionData in the body.
     */
    @FormUrlEncoded
    @POST("api/device/isapi")
    OblatixCall<TransmissionResp> isapi(@Field(value = "subSerial") String subSerial, @Field("cmdId") int cmdId, @Field("transmissionData") String transmissionData);

    /**
     * The only input is the sub-device serial.
     */
    @FormUrlEncoded
    @POST("api/device/channel/net")
    OblatixCall<DeviceChanelNetInfoResp> getDeviceChanelNetInfo(@Field(value = "subSerial") String subSerial);

    /**
     * channelNames is one string sent unchanged, so the caller must already have encoded every
     * channel name into it.
     */
    @FormUrlEncoded
    @POST("api/device/batch/updateName")
    Observable<BaseResp> batchUpdateName(@Field("name") String name,
                                         @Field("deviceSerialNo") String deviceSerialNo,
                                         @Field("channelNames") String channelNames);

    /**
     * It looks up device features by the devType string alone.
     */
    @FormUrlEncoded
    @POST("api/device/feature/query")
    Observable<QueryDeviceTypeResp> queryDeviceType(@Field(value = "devType") String devType);

    /**
     * visible is an int flag sent as its decimal text, per serial and channel.
     */
    @FormUrlEncoded
    @POST("api/camera/visible")
    Observable<BaseResp> setCameraVisible(@Field(value = "deviceSerialNo") String deviceSerialNo,
                                          @Field(value = "channelNo") int channelNo,
                                          @Field(value = "visible") int visible);

    /**
     * 配置移动侦测区域
     *
     * @param subSerial 设备序列号
     * @param channelNo 通道号
     * @param width     宽度
     * @param height    高度
     * @param area      区域
     */
    @FormUrlEncoded
    @POST("api/device/configMotionDetectArea")
    Observable<BaseResp> configMotionDetectArea(@Field("subSerial") String subSerial,
                                                @Field("channelNo") int channelNo,
                                                @Field("width") int width,
                                                @Field("height") int height,
                                                @Field("area") String area);

    /**
     * 查询移动侦测区域
     *
     * @param subSerial 设备序列号
     * @param channelNo 通道号
     */
    @FormUrlEncoded
    @POST("api/device/queryMotionDetectArea")
    Observable<QueryMotionDetectAreaResp> queryMotionDetectArea(@Field("subSerial") String subSerial,
                                                                @Field("channelNo") int channelNo);

    /**
     * configPreset is a string while index is an int, and the form fields follow this parameter
     * order.
     */
    @FormUrlEncoded
    @POST("api/device/preset/config")
    Observable<BaseResp> setPresetConfig(@Field("configPreset") String configPreset,
                                         @Field("channelNo") int channelNo,
                                         @Field("subSerial") String subSerial,
                                         @Field("index") int index);

    /**
     * 获取门铃铃声
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     */
    @GET("/v3/alarms/device/chime/{deviceSerial}/{channelNo}")
    Observable<ChimeInfo> getDeviceChimeInfo(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo);

    /**
     * 设置门铃铃声
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @param chime        门铃铃声类型
     * @param volume       铃声时长
     */
    @FormUrlEncoded
    @POST("/v3/alarms/device/chime/{deviceSerial}/{channelNo}")
    Observable<BaseRespV3> setDeviceChimeInfo(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo, @Field("type") int chime, @Field("duration") int volume);

    /**
     * 获取設備配置密碼重置驗證碼
     *
     * @param lang 来源
     */
    @GET("/v3/devconfig/pwd/reset")
    Observable<DeviceResetPwdCode> getDevConfigPwdResetCode(@Query("source") String lang);

    /**
     * 重置设备密码
     *
     * @param lang 来源
     */
    @FormUrlEncoded
    @PUT("api/device/pwd/reset")
    OblatixCall<BaseResp> resetDevicePwd(@Field("source") String lang);
}
