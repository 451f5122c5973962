/*
 * Gives the device 120 seconds to come online. On expiry it clears the presenter's timeout timer,
 * which ends DeviceOnlineWaiter's polling, and reports the timeout.
 */
package com.hikvision.hikconnect.add.netconnect

import unnamed.CountdownTimer

/**
 * 倒计时
 */
internal class ConfigTimer(private val presenter: SmartAddCameraPresenter) :
        CountdownTimer(120 * 1000L) {

    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        presenter.stopTimeoutTimer()
        presenter.view.dismissWaitingDialog()
        presenter.view.onConfigTimeout()
    }
}
