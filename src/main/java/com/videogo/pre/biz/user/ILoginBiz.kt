package com.videogo.pre.biz.user

import io.reactivex.Observable

interface ILoginBiz {
    /** How far the cloud has got moving the account's data, in percent. */
    fun getTransPercent(sessionId: String?): Observable<Int>
}
