/*
 * Runs an account login through LogoutTask created with account, password and area code, showing a
 * waiting dialog and timing the request. login stores the start time in loginStartTime, and the
 * success callback reads it to log elapsed milliseconds. Errors and successes both dismiss the
 * dialog before telling the view. LoginResultListener holds the same handling as a standalone
 * listener tied to a presenter, reading that presenter's view and start time.
 */
package com.hikvision.hikconnect.account.login

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.restful.exception.VideoGoNetSDKException

import unnamed.Logger

import unnamed.LogoutTask

class LoginPresenter constructor(private val view: LoginContract.LoginView) : BasePresenter(view), LoginContract.Presenter {

    /**
     * Set by login; LoginResultListener also reads it, so its cost is measured from the latest
     * login call.
     */
    private var loginStartTime: Long = 0

    fun login(account: String, password: String, areaCode: String) {
        view.showWaitingDialog()
        loginStartTime = System.currentTimeMillis()
        LogoutTask.create(account, password, areaCode, null)
            .asyncRemote(object : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {

                override fun onError(data: VideoGoNetSDKException?) {
                    val sdkException = data as VideoGoNetSDKException?
                    view.dismissWaitingDialog()
                    // Both the error code and the exception itself are passed to the view.
                    view.onLoginError(sdkException!!.errorCode, sdkException)
                }

                override fun onResult(data: LoginRespV3?, from: From?) {
                    // Elapsed time since login started, e.g. a start at 1000 ms and a result at
                    // 1350 ms logs 350 ms.
                    val cost = System.currentTimeMillis() - loginStartTime
                    Logger.logDebug("LoginPresenter", StringBuilder("登陆耗时：").append(cost).append(" ms").toString())

                    view.dismissWaitingDialog()
                    view.onLoginSuccess()
                }
            })
    }

    /**
     * A nested class that can still read the presenter's private view and loginStartTime through
     * the presenter reference it holds.
     */
    class LoginResultListener(private val presenter: LoginPresenter) : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {

        override fun onError(data: VideoGoNetSDKException?) {
            val sdkException = data as VideoGoNetSDKException?
            presenter.view.dismissWaitingDialog()
            presenter.view.onLoginError(sdkException!!.errorCode, sdkException)
        }

        override fun onResult(data: LoginRespV3?, from: From?) {
            val cost = System.currentTimeMillis() - presenter.loginStartTime
            // Same log tag as login, with a message that marks a guest login.
            Logger.logDebug("LoginPresenter", StringBuilder("游客 登陆耗时：").append(cost).append(" ms").toString())
            presenter.view.dismissWaitingDialog()
            presenter.view.onLoginSuccess()
        }
    }

}
