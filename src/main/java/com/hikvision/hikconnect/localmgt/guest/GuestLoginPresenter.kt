package com.hikvision.hikconnect.localmgt.guest

import android.content.Context
import android.os.Build
import com.videogo.app.BasePresenter
import com.videogo.eventbus.LoginEvent
import com.videogo.eventbus.UpdateMyTabEvent
import com.videogo.pre.http.api.GuestApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import io.reactivex.Observable
import io.reactivex.observers.DefaultObserver
import org.greenrobot.eventbus.EventBus
import unnamed.AccountConfig
import unnamed.LocalInfo
import unnamed.LogoutTask
import java.util.UUID

/**
 * Signs the phone in as a guest: the cloud registers (or finds again) the guest of this phone's
 * hardware code, and the guest logs in with the password the phone keeps for it.
 */
class GuestLoginPresenter(private val view: GuestLoginContract.GuestLoginView, context: Context?) :
    BasePresenter(view) {

    fun guestLogin() {
        view.showWaitingDialog()
        subscribeAsync(Observable.fromCallable {
            var password = AccountConfig.guestPassword.get()
            if (password.isEmpty()) {
                password = UUID.randomUUID().toString()
                AccountConfig.guestPassword.set(password)
            }
            val guest = RetrofitFactory.getPrimaryRetrofit().create(GuestApi::class.java)
                .regist(password, LocalInfo.getInstance().hardwareCode, Build.MODEL).execute()
            LogoutTask.create(guest.account, password, null, null).remote()
            AccountConfig.guestAccount.set(guest.account)
            true
        }, object : DefaultObserver<Boolean>() {
            override fun onNext(done: Boolean) {
                view.dismissWaitingDialog()
                EventBus.getDefault().post(LoginEvent(0, 0))
                EventBus.getDefault().post(UpdateMyTabEvent())
                view.onLoginSuccess()
            }

            override fun onError(t: Throwable) {
                view.dismissWaitingDialog()
                // 89978: the cloud is moving the account's data; 99991 a failed network.
                val code = (t as? VideoGoNetSDKException)?.errorCode ?: 99991
                if (code == 89978) view.showTransferDialog() else view.onLoginFailed(code)
            }

            override fun onComplete() {
            }
        })
    }
}
