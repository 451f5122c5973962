/*
 * Runs the guest calls by executing GuestApi's calls synchronously inside Observable.fromCallable.
 * Each request therefore starts only when subscribed, and each new subscription sends it again.
 */
package com.videogo.pre.biz.guest.impl

import com.videogo.pre.biz.guest.IGuestBiz
import com.videogo.pre.http.api.GuestApi
import com.videogo.pre.http.bean.guest.GuestFormalizeResp
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.pre.http.core.RetrofitFactory
import io.reactivex.Observable

class GuestBiz : IGuestBiz {
    /**
     * This is a getter, so each use creates a new GuestApi from the primary Retrofit.
     */
    private val api: GuestApi
        get() = RetrofitFactory.getPrimaryRetrofit().create(GuestApi::class.java)

    override fun getCheckcode(contact: String): Observable<GetVercodeResp> =
        Observable.fromCallable { api.getCheckcode(contact).execute() }

    override fun formalize(contact: String, checkCode: String, password: String): Observable<GuestFormalizeResp> =
        Observable.fromCallable { api.formalize(contact, checkCode, password).execute() }
}
