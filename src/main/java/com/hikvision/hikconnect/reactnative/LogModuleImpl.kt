/*
 * Native logging for the hybrid SDK, all written under tag "RN". xlogAction maps type 1 to debug,
 * 2 to warn and 3 to error, and any other value to info. The dclog calls go to OblatixLog,
 * sceneErrorLog joins its fields into one error line, and crashReport logs a JavaScript crash as
 * an Android exception.
 */
package com.hikvision.hikconnect.reactnative

import com.oblatix.ezvizlog.OblatixLog
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface
import android.util.Log
import unnamed.AnalyticsEvent
import unnamed.Logger

class LogModuleImpl : LogModuleInterface {
    override fun xlogAction(type: Int, content: String) {
        when (type) {
            1 -> Logger.debug(TAG, content)
            2 -> Logger.warn(TAG, content)
            3 -> Logger.error(TAG, content)
            else -> Logger.info(TAG, content)
        }
    }

    override fun dclogJSON(jsonStr: String) {
        OblatixLog.group(arrayOf(jsonStr))
    }

    override fun dclogAction(actionKey: Int) {
        OblatixLog.log(AnalyticsEvent(actionKey))
    }

    override fun sceneErrorLog(category: String, sceneName: String, errorCode: Int, errorDesc: String) {
        val message = "category:$category,sceneName:$sceneName,errorCode:$errorCode,errorDesc:$errorDesc"
        Logger.error(TAG, message)
    }

    override fun crashReport(name: String, ver: String, bizProps: String, errorMessage: String, errorStack: String) {
        try {
            val throwable = Throwable()
            throwable.setStackTrace(arrayOf(StackTraceElement(name, ver, bizProps, 0)))
            Log.e(TAG, "crash: $name $ver", Exception("$errorMessage\n$errorStack", throwable))
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    companion object {
        const val TAG = "RN"
    }
}
