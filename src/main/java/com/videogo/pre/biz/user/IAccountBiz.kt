package com.videogo.pre.biz.user

import com.videogo.pre.http.bean.user.CancellationCheckRespV3
import com.videogo.pre.http.bean.user.CancellationRespV3
import com.videogo.pre.http.bean.user.VerifyCodeRespV3

import io.reactivex.Observable

/**
 * 账户相关业务: closing the account.
 */
interface IAccountBiz {

    /** Whether the cloud lets this account be closed now. */
    fun checkCanCancellation(): Observable<CancellationCheckRespV3>

    /** Has the cloud send the code that confirms closing the account. */
    fun getCancellationVerCode(): Observable<VerifyCodeRespV3>

    /** Closes the account with the code sent, then clears the kept login. */
    fun deleteUser(verifyCode: String): Observable<CancellationRespV3>
}
