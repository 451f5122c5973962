/*
 * Deletes a device by serial on whatever thread runs call, and returns true once the repository
 * task has finished.
 */
package com.hikvision.hikconnect.devicesetting.holder

import com.videogo.common.NetworkManager
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.AccountDeviceRepository
import java.util.concurrent.Callable

class DeleteDeviceCallable(private val deviceSerial: String?) : Callable<Boolean> {
    override fun call(): Boolean {
        // 99991 signals that no network connection is available
        if (!NetworkManager.getInstance().getNetworkState().isConnected) {
            throw VideoGoNetSDKException("", 99991)
        }
        val deleteDeviceTask = AccountDeviceRepository.deleteDevice(deviceSerial)
        // Waiting on the task means true is returned only after the task ends without throwing.
        // Anything thrown here reaches the observer's onError.
        deleteDeviceTask.get()
        return true
    }

}
