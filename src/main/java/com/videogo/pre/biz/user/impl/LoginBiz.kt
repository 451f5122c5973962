/*
 * Fetches the transfer progress from UserApi and emits only the response's percent field, dropping
 * the rest of the reply.
 */
package com.videogo.pre.biz.user.impl

import com.videogo.pre.biz.user.ILoginBiz
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.core.RetrofitFactory
import io.reactivex.Observable

class LoginBiz : ILoginBiz {
    override fun getTransPercent(sessionId: String?): Observable<Int> {
        return RetrofitFactory.getPrimaryRetrofit().create(UserApi::class.java).getTransPercent(sessionId).map { it.percent }
    }
}
