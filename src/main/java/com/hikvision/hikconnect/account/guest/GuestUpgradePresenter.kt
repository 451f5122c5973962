/*
 * Drives the guest account upgrade: a check code is verified, and the guest account is formalized
 * with account, password and check code. Both requests run on the IO scheduler and report on the
 * main thread through subscribeAsync, with a waiting dialog shown before and dismissed in each
 * callback before the view hears the outcome. After a successful formalize, the stored user info
 * gets the new login account, area code and mode, login state and session are cleared, and events
 * plus app status flags announce the change before the view is told.
 */
package com.hikvision.hikconnect.account.guest

import com.videogo.app.BasePresenter
import com.videogo.eventbus.UpdateMyTabEvent
import com.videogo.login.LoginModeEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.guest.IGuestBiz
import com.videogo.restful.exception.VideoGoNetSDKException

import io.reactivex.observers.DefaultObserver

import org.greenrobot.eventbus.EventBus

import unnamed.AccountManager
import unnamed.AppConfig
import unnamed.IoScheduler
import unnamed.LocalInfo
import unnamed.MainScheduler
import unnamed.UserManager

class GuestUpgradePresenter(private val view: GuestUpgradeContract.GuestUpgradeView) : BasePresenter(view),
    GuestUpgradeContract.Presenter {

    /**
     * Biz object created once per presenter and used for both requests.
     */
    private val guestBiz: IGuestBiz = BizFactory.create(IGuestBiz::class.java) as IGuestBiz
    private val localInfo: LocalInfo = LocalInfo.getInstance()

    fun checkCode(checkCode: String) {
        this@GuestUpgradePresenter.view.showWaitingDialog()
        subscribeAsync(guestBiz.getCheckcode(checkCode)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread()),
            object : DefaultObserver<Any?>() {
                override fun onError(t: Throwable) {
                    this@GuestUpgradePresenter.view.dismissWaitingDialog()
                    // The error is cast to the SDK exception so its errorCode can be forwarded to
                    // the view.
                    val sdkException = t as VideoGoNetSDKException
                    this@GuestUpgradePresenter.view.onCheckCodeError(sdkException.errorCode)
                }

                // Any emitted value counts as success; onComplete does nothing, so the dialog is
                // dismissed only here or in onError.
                override fun onNext(any: Any) {
                    this@GuestUpgradePresenter.view.dismissWaitingDialog()
                    this@GuestUpgradePresenter.view.onCheckCodeSuccess()
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 正式化接口
     */
    fun formalizeAccount(countryCode: String?,
                         account: String,
                         password: String,
                         checkCode: String) {
        // The country code is prefixed with no separator, e.g. "86" and "1234567" give
        // "861234567"; without a country code the account is sent as is.
        val useName = if (countryCode != null) countryCode + account else account
        view.showWaitingDialog()
        subscribeAsync(guestBiz.formalize(useName, checkCode, password)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread()),
            object : DefaultObserver<Any?>() {
                override fun onError(t: Throwable) {
                    view.dismissWaitingDialog()
                    val sdkException = t as VideoGoNetSDKException
                    view.onFormalizeError(sdkException.errorCode)
                }

                override fun onNext(any: Any) {
                    view.dismissWaitingDialog()

                    // 修改本地UserInfo的logintc和loginaccount
                    // 保存LoginMode
                    val userInfo = UserManager.currentUserInfo()
                    // Safe calls skip each field when there is no current user info, and
                    // saveUserInfo is still called with that value.
                    userInfo?.loginaccount = account
                    userInfo?.logintc = countryCode
                    if (countryCode != null) {
                        // Login mode follows the same country-code test used to build the user
                        // name: 1 with a country code, 2 without.
                        userInfo?.loginmode = 1
                    } else {
                        userInfo?.loginmode = 2
                    }
                    UserManager.saveUserInfo(userInfo)
                    // 清空登陆状态
                    localInfo.clearLoginState()
                    // Session is cleared after login state, and the account manager's account is
                    // reset before subscribers are notified.
                    localInfo.clearSession()
                    AccountManager.updateAccount("")
                    // Both events are posted before the status flags are set to 1.
                    EventBus.getDefault().post(UpdateMyTabEvent())
                    EventBus.getDefault().post(LoginModeEvent())
                    AppConfig.accountStatus.set(1)
                    AppConfig.loginStatus.set(1)

                    // The view is told last, after all local state has been updated.
                    view.onFormalizeSuccess()
                }

                override fun onComplete() {
                }
            })
    }
}
