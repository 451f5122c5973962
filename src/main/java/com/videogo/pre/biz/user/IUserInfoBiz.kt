package com.videogo.pre.biz.user

import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.pre.model.qrcode.QRDeviceShare

import io.reactivex.Observable

/**
 * 用户信息业务
 **/
interface IUserInfoBiz {
    /**
     * 获取一个临时id
     */
    fun getTempUserId(): Observable<QRDeviceShare>

    /**
     * 获取用户信息
     */
    fun getUserInfoById(tempId: String?): Observable<UserInfoByTempResp>
}
