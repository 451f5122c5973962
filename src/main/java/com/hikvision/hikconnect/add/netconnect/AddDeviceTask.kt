/*
 * Adds a device to the account with up to three attempts, two seconds apart; the presenter wraps
 * it in an Observable. The first attempt that returns a non-null device ends the loop. On success,
 * a non-blank password is set on the device and saved through DevPwdUtil under the device serial.
 * If no attempt yields a device, the last caught exception is rethrown, or else a generic
 * exception.
 */
package com.hikvision.hikconnect.add.netconnect

import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.util.DevPwdUtil

import java.util.concurrent.Callable

import unnamed.AccountDeviceRepository
import unnamed.Logger

/**
 * 设备添加后台任务
 */
internal class AddDeviceTask internal constructor(
        private val deviceSerial: String,
        private val password: String
) : Callable<DeviceInfoExt> {

    override fun call(): DeviceInfoExt {
        return addDeviceWithRetry()
    }

    @Throws(Exception::class)
    private fun addDeviceWithRetry(): DeviceInfoExt {
        var deviceInfo: DeviceInfoExt? = null
        var retryCount = 3
        var exception: Exception? = null
        while (retryCount > 0) {
            try {
                deviceInfo = AccountDeviceRepository.addDevice(deviceSerial, password).get()
                if (deviceInfo != null) {
                    break
                }
            } catch (e: Exception) {
                // Only the latest failure is kept, and an attempt that returns null leaves an
                // earlier exception in place.
                exception = e
            }

            retryCount--
            // No wait after the last attempt.
            if (retryCount > 0) {
                Thread.sleep(2 * 1000L)
            }
        }

        return if (deviceInfo != null) {
            if (password.isNotBlank()) {
                deviceInfo.deviceInfoEx.setPassword(password)
                DevPwdUtil.savePassword(deviceInfo.deviceSerial, password)
            }
            deviceInfo
        } else {
            if (exception != null) {
                throw exception
            } else {
                Logger.error("SmartAddCameraPresenter", "add device unknow error!")
                throw Exception("unkown error!!!")
            }
        }
    }
}
