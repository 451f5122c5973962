package com.videogo.pre.biz.guest

import com.videogo.pre.http.bean.guest.GuestFormalizeResp
import com.videogo.pre.http.bean.user.GetVercodeResp
import io.reactivex.Observable

/** A guest account's way to a full account. */
interface IGuestBiz {
    /** Has the cloud send a check code to the contact (email or phone). */
    fun getCheckcode(contact: String): Observable<GetVercodeResp>

    /** Makes the guest account a full account under the contact, with the code and a password. */
    fun formalize(contact: String, checkCode: String, password: String): Observable<GuestFormalizeResp>
}
