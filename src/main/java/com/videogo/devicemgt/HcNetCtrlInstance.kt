package com.videogo.devicemgt

import android.os.Handler
import android.os.Looper
import com.oblatix.ezplayer.error.PlayerException
import com.videogo.device.DeviceInfoEx

/** Logs in to a device by its domain and command port through the device network SDK. */
object HcNetCtrlInstance {

    fun interface LoginCallback {
        fun onLoginResult(errorCode: Int, success: Boolean)
    }

    /** Logs in off the main thread with the user and password, which the device keeps; the answer comes on the main thread. */
    fun loginDevice(device: DeviceInfoEx, userName: String, password: String, callback: LoginCallback) {
        val handler = Handler(Looper.getMainLooper())
        Thread {
            device.logout()
            device.setLoginInfo(device.address, device.deviceInfo.getHiddnsInfo().currentModeCmdPort, userName)
            device.password = password
            try {
                device.login()
                handler.post { callback.onLoginResult(0, true) }
            } catch (e: PlayerException) {
                handler.post { callback.onLoginResult(e.errorCode, false) }
            }
        }.start()
    }
}
