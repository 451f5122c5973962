/*
 * Runs the account deletion flow against UserApi on the secondary Retrofit: a cancellation check,
 * a verify-code request and the delete itself. Each call turns the API's ApiCall into an
 * Observable with toObservable(). Only deleteUser touches local state: once the server answers, it
 * clears the stored login token and account before passing the response on.
 */
package com.videogo.pre.biz.user.impl

import com.videogo.pre.biz.user.IAccountBiz
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.user.CancellationCheckRespV3
import com.videogo.pre.http.bean.user.CancellationRespV3
import com.videogo.pre.http.bean.user.VerifyCodeRespV3
import com.videogo.pre.http.core.RetrofitFactory

import io.reactivex.Observable

import unnamed.LocalInfo
import unnamed.UserManager

/**
 * 账户相关业务
 **/
class AccountBiz : IAccountBiz {
    override fun checkCanCancellation(): Observable<CancellationCheckRespV3> {
        return RetrofitFactory.getSecondaryRetrofit().create(UserApi::class.java).checkCanCancellation().toObservable()
    }

    override fun getCancellationVerCode(): Observable<VerifyCodeRespV3> {
        // The code type goes to the server as the enum constant's name string, USER_DELETE.
        return RetrofitFactory.getSecondaryRetrofit().create(UserApi::class.java)
            .requestVerifyCode(VerifyCodeRespV3.VercodeTypeEnum.USER_DELETE.name).toObservable()
    }

    override fun deleteUser(verifyCode: String): Observable<CancellationRespV3> {
        return RetrofitFactory.getSecondaryRetrofit().create(UserApi::class.java).deleteUser(verifyCode).toObservable()
            .map {
                // 注销后清除本地登录信息
                UserManager.userInfo = UserManager.currentUserInfo()
                // With safe calls, a null from currentUserInfo() clears nothing, and null is
                // passed on to both save calls.
                UserManager.userInfo?.logintc = ""
                UserManager.userInfo?.loginaccount = ""
                // This save runs after the two fields are blanked and before the user info itself
                // is saved.
                LocalInfo.saveFullLoginAccount(UserManager.userInfo?.fullLoginAccount)
                UserManager.saveUserInfo(UserManager.userInfo)
                // Returns the server response unchanged, so this cleanup runs only when the delete
                // emits a response, not on error.
                it
            }
    }

}
