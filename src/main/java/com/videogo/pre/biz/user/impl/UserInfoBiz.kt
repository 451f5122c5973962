/*
 * Both calls use the primary Retrofit. getTempUserId maps GuestApi's temp id into a QRDeviceShare.
 * getUserInfoById asks UserApi for user info by temp id, also sending the SDK session id and five
 * fields read from the PyroMsgDetail singleton.
 */
package com.videogo.pre.biz.user.impl

import com.videogo.pre.biz.user.IUserInfoBiz
import com.videogo.pre.http.api.GuestApi
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.qrcode.QRDeviceShare

import io.reactivex.Observable

import unnamed.PyroMsgDetail
import unnamed.VideoGoNetSDK

class UserInfoBiz : IUserInfoBiz {

    override fun getTempUserId(): Observable<QRDeviceShare> {
        return RetrofitFactory.getPrimaryRetrofit().create(GuestApi::class.java)
            .getTempUserId()
            .map {
                // The new QRDeviceShare gets only u from the response, and every other field keeps
                // its default.
                return@map QRDeviceShare().also { qr ->
                    qr.u = it.tempId
                }
            }
    }

    override fun getUserInfoById(tempId: String?): Observable<UserInfoByTempResp> {
        return RetrofitFactory.getPrimaryRetrofit().create(UserApi::class.java).run {
            val baseInfo = PyroMsgDetail.getInstance()
            val sessionId = VideoGoNetSDK.getInstance().sessionId
            // The API's Observable is returned as it is, and a null tempId is passed through
            // unchanged.
            getUserInfoByTempId(sessionId, baseInfo.areaName, baseInfo.alarmDetail, baseInfo.deviceName, baseInfo.panelId, baseInfo.umengChannel, tempId)
        }
    }
}
