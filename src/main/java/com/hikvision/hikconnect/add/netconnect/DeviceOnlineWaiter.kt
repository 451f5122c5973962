/*
 * Polls the device manager every five seconds until the device reports online, and then returns
 * true. If the presenter's timeout timer is cleared first, it returns false, so the presenter must
 * start that timer before starting this.
 */
package com.hikvision.hikconnect.add.netconnect

import com.oblatix.devicemgr.DeviceManager
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.restful.exception.VideoGoNetSDKException

import java.util.concurrent.Callable

/**
 * 设备上线监听器
 */
internal class DeviceOnlineWaiter internal constructor(
        private val presenter: SmartAddCameraPresenter,
        private val device: DeviceInfoExt
) : Callable<Boolean> {

    override fun call(): Boolean {
        return pollUntilOnline()
    }

    private fun pollUntilOnline(): Boolean {
        // Checked before each sleep, so after the timer is cleared one more wait and query can
        // still run.
        while (presenter.isTimeoutTimerActive) {
            try {
                Thread.sleep(5 * 1000L)
                val remote = DeviceManager.getDevice<DeviceInfoExt>(device.deviceSerial).remote()
                val ext = remote as DeviceInfoExt?
                if (ext != null && ext.isOnline) {
                    return true
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                // Restores the interrupt flag that catching cleared, so the calling thread still
                // sees it.
                Thread.currentThread().interrupt()
                return false
            } catch (e: VideoGoNetSDKException) {
                // A failed query only skips this round.
                e.printStackTrace()
            }

        }
        return false
    }
}
