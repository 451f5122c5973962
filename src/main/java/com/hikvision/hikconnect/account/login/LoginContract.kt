package com.hikvision.hikconnect.account.login

import com.videogo.app.BaseContract
import com.videogo.restful.exception.VideoGoNetSDKException

interface LoginContract {

    /** The login page as LoginPresenter drives it, on the main thread. */
    interface LoginView : BaseContract.View {

        fun onLoginError(errorCode: Int, exception: VideoGoNetSDKException)

        fun onLoginSuccess()
    }

    interface Presenter : BaseContract.Presenter
}
