/*
 * Runs an inactivity countdown for the hub login. scheduleLogout stores the current elapsed time
 * as the last activity and restarts a five-minute delayed message, and cancelLogout drops that
 * message. When the message arrives, CustomHandler does nothing if logout is suspended. Otherwise
 * it marks the session as auto-logged-out and opens the user-verify route through ARouter. One
 * manager is shared through getInstance.
 */
package com.hikvision.hikconnect.alarmhost.axiom.util

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.SystemClock

import com.alibaba.android.arouter.launcher.ARouter

import unnamed.AxiomHubDataManager
import unnamed.Logger

/**
 *  退出登录
 */
class LogoutManager private constructor() {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this manager. It
     * becomes null after destroy, which turns both schedule and cancel into no-ops.
     */
    private var handler: Handler? = CustomHandler()
    private var account: String? = null


    fun scheduleLogout() {
        val dataManager = AxiomHubDataManager.getInstance()
        // While logged out, no countdown is started.
        if (!dataManager.isLoggedIn()) {
            return
        }

        if (handler == null)
            return

        val msg = Message()
        msg.what = 1
        var latestDataManager = AxiomHubDataManager.getInstance()
        latestDataManager.setLastActiveTime(SystemClock.elapsedRealtime())
        Logger.logDebug(TAG, "发送自动退出消息")
        // Clearing first means each call restarts the countdown instead of stacking messages. The
        // 300000 ms delay is therefore measured from the latest call.
        handler?.removeCallbacksAndMessages(null)
        // automatic logout after five minutes
        handler?.sendMessageDelayed(msg, (5 * 60 * 1000).toLong())
    }

    fun cancelLogout() {
        handler?.removeCallbacksAndMessages(null)
    }


    class CustomHandler : Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                Logger.logDebug(TAG, "收到自动退出消息")
                var dataManager = AxiomHubDataManager.getInstance()
                // A suspended logout drops this message and does not reschedule it, so the
                // countdown resumes only on the next scheduleLogout.
                if (dataManager.isLogoutSuspended()) {
                    return
                }
                Logger.logDebug(TAG, "自动退出")
                instance?.cancelLogout()
                dataManager = AxiomHubDataManager.getInstance()
                dataManager.setAutoLoggedOut(true)
                // SINGLE_TOP stops a second verify screen from stacking on one that is already on
                // top.
                ARouter.getInstance().build("/alarmHost/userVerifyActivity").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .withInt("com.videogoEXTRA_EN_LOGIN_TYPE", 3).navigation()
            }
        }
    }

    companion object {
        @Volatile
        private var instance: LogoutManager? = null
        val TAG = LogoutManager::class.java.simpleName

        fun getInstance(): LogoutManager {
            if (instance == null) {
                // Double-checked locking on the class, together with the volatile field, lets
                // concurrent first calls create only one manager.
                synchronized(LogoutManager::class.java) {
                    if (instance == null) {
                        instance = LogoutManager()
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun destroy(logoutManager: LogoutManager) {
            // A second call does nothing, because the handler is already null. The next getInstance
            // makes a manager with a handler of its own.
            if (logoutManager.handler != null) {
                Logger.logDebug(TAG, "onDestroy()")
                logoutManager.handler?.removeCallbacksAndMessages(null)
                logoutManager.handler = null
                instance = null
                Logger.logDebug(TAG, "Logout Handler destroyed")
            }
        }
    }
}
