/*
 * Declares three form-encoded POSTs to PHP scripts at the host root, each keyed by push token,
 * phone id and an int device value. deleteAllPush and requestPush also send a lastid. The return
 * types differ: a raw String, a parsed MessageResponse, and Void, which discards the body.
 */
package com.videogo.pre.http.api;

import com.videogo.pyronix.bean.MessageResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.OblatixCall;

/**
 * The field keys, not the parameter names, decide what is sent. In updateFirebasePush, appID fills
 * apns, pushID fills device, pushToken fills status, and vision fills appVersion.
 */
public interface EvbezaApi {

    /**
     * 清除所有消息
     *
     * @return 是否清除成功
     */
    @FormUrlEncoded
    @POST("/deletepush.php")
    OblatixCall<String> deleteAllPush(
            @Field("lastid") long lastid,
            @Field("apns") String pushToken,
            @Field("phoneid") String phoneId,
            @Field("device") int deviceType
    );

    /**
     * 拉取Pyronix 消息
     *
     * @param lastId 最后一个id
     * @return 消息
     */
    @FormUrlEncoded
    @POST("/requestpush.php")
    OblatixCall<MessageResponse> requestPush(
            @Field("lastid") long lastId,
            @Field("apns") String pushTokenID,
            @Field("phoneid") String phoneId,
            @Field("device") int deviceType
    );

    /**
     * 更新Firebase推送信息
     */
    @FormUrlEncoded
    @POST("/updatetofirebasepush.php")
    OblatixCall<Void> updateFirebasePush(
            @Field("apns") String appID,
            @Field("phoneid") String phoneID,
            @Field("device") int pushID,
            @Field("status") String pushToken,
            @Field("appVersion") String vision
    );

}
