package com.hikvision.hikconnect.devicesetting.share

import com.videogo.app.BaseContract

interface ShareDeviceSettingContract {

    /** The settings page of a shared device, as its presenter drives the do-not-disturb row. */
    interface ShareDeviceSettingView : BaseContract.View {
        fun showDisturbLoading()

        fun showDisturbRetry()

        /** 1 when the device's alarm messages are held back, else 0. */
        fun updateDisturbState(state: Int)
    }
}
