/*
 * Defines the view calls for showing a loaded sensitivity level or a retry screen; the presenter
 * interface adds nothing.
 */
package com.hikvision.hikconnect.devicesetting.sensitivity

import com.videogo.app.BaseContract

interface DetectionSensitivityContract {

    interface Presenter : BaseContract.Presenter {

    }

    interface View : BaseContract.View {

        fun showSensitivityNum(sensitivity: String)

        /**
         * 显示重试UI
         */
        fun showRetryView()
    }



}
