/*
 * Drives a streaming session's lifecycle and reacts to player callbacks. start, stop and restart
 * are procedures bound to the play executor, and each takes the instance lock, so lifecycle
 * changes never overlap. Registered StreamerFunction objects are told about start, stop and
 * prepare. onInfo records play-type switches and fetches tokens. onError turns player errors into
 * detail codes, and onDetailError tries one recovery per kind before failure is reported through
 * sendPlayFailMsg. Once setAbort sets stopStatus, callbacks and recovery steps return early, and
 * results reach the UI as messages on the handler.
 */
package com.oblatix.ezplayer.streamer

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.oblatix.ezplayer.common.GlobalHolder
import com.oblatix.ezplayer.common.StreamClientManager
import com.oblatix.ezplayer.error.NoException
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.param.CameraParam
import com.oblatix.ezplayer.param.DeviceParam
import com.oblatix.ezplayer.procedure.BaseProcedure
import com.oblatix.ezplayer.procedure.Call
import com.oblatix.ezplayer.procedure.Procedure
import com.oblatix.ezplayer.streamer.function.StreamerFunction
import com.oblatix.ezplayer.streamer.source.DeviceSource
import com.oblatix.ezplayer.streamer.source.Source
import com.oblatix.ezplayer.utils.LogHelper
import com.oblatix.ezplayer.utils.Utils
import com.oblatix.player.EZMediaPlayer
import com.oblatix.stream.InitParam
import java.util.ArrayList
import java.util.concurrent.Executor
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

abstract class StreamerImpl(context: Context, protected val streamerType: Int, final override val source: Source) : StreamerInternal {
    @JvmField
    protected val context: Context = context.applicationContext!!
    @JvmField
    var deviceInfo: DeviceParam? = (source as? DeviceSource)?.deviceParam
    @JvmField
    var cameraInfo: CameraParam? = (source as? DeviceSource)?.cameraParam
    @JvmField
    var sdkInitParam: InitParam? = null
    @JvmField
    protected val streamClientManager = StreamClientManager.instance
    @JvmField
    protected var isLoginDevice = deviceInfo?.hasLoginNameAndPassword ?: false
    @JvmField
    protected var isLoginedDevice = false
    /**
     * Set after the single local-device restart for error 330005, so that error is retried at most
     * once per instance.
     */
    @JvmField
    protected var retryed = false
    /**
     * relogined and tokenSet likewise allow one relogin and one token refetch per instance.
     */
    private var relogined = false
    private var tokenSet = false
    /**
     * Counts VTM refreshes; refreshVtmInfo stops refreshing after three.
     */
    private var refreshVtmInfoCount = 0
    @JvmField
    protected val playExecutor = GlobalHolder.playExecutor!!
    private val functions = ArrayList<StreamerFunction>()
    @JvmField
    @Volatile
    var stopStatus = false

    override var playType = 0
        protected set

    override var handler: Handler? = null

    override fun start(): Procedure<Unit, PlayerException> = procedure<Unit, PlayerException> {
        // The lock serializes start, stop and restart; the JVM monitor is reentrant, so restart
        // can call both while it holds the lock.
        synchronized(this@StreamerImpl) {
            startInternal()
        }
    }

    @Throws(PlayerException::class)
    protected open fun startInternal() {
        // Functions are notified in the order they were added.
        functions.forEach { it.onStart() }
    }

    override fun stop(): Procedure<Unit, NoException> = procedure<Unit, NoException> {
        synchronized(this@StreamerImpl) {
            stopInternal()
        }
    }

    protected open fun stopInternal() {
        // Message 121 is posted before any function learns of the stop.
        sendMessage(121)
        functions.forEach { it.onStop() }
    }

    override fun isPlayByNetSDK(): Boolean {
        // Only playType 7 counts as NetSDK playback; handlePlayTypeSwitch stores 0, 1, 2, 3 or 6.
        return playType == 7
    }

    override fun addFunction(function: StreamerFunction) {
        functions.add(function)
    }

    open fun getDeviceID(): String {
        return deviceInfo?.deviceSerial ?: ""
    }

    open fun getChannelNo(): Int {
        return cameraInfo?.channelNo ?: 0
    }

    protected open fun onInfo(info: EZMediaPlayer.MediaInfo?) {
        // Callbacks that arrive after an abort are dropped before logging.
        if (stopStatus) return
        LogHelper.d("PlayerComponent") { "${getDeviceID()}/${getChannelNo()} onInfo info:$info" }

        info ?: return

        // Each SWITCH_TO info maps to a fixed play type; for example, SWITCH_TO_P2P stores 1 and
        // posts message 114 with obj 1. NEED_TOKENS fetches tokens without a restart.
        when (info) {
            EZMediaPlayer.MediaInfo.MEDIA_INFO_NEED_TOKENS -> {
                setTokens(false).async()
            }
            EZMediaPlayer.MediaInfo.MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM -> {
                handlePlayTypeSwitch(0)
            }
            EZMediaPlayer.MediaInfo.MEDIA_INFO_SWITCH_TO_P2P -> {
                handlePlayTypeSwitch(1)
            }
            EZMediaPlayer.MediaInfo.MEDIA_INFO_SWITCH_TO_DIRECT_INNER -> {
                handlePlayTypeSwitch(2)
            }
            EZMediaPlayer.MediaInfo.MEDIA_INFO_SWITCH_TO_DIRECT_OUTER -> {
                handlePlayTypeSwitch(3)
            }
            EZMediaPlayer.MediaInfo.MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE -> {
                handlePlayTypeSwitch(6)
            }
            EZMediaPlayer.MediaInfo.MEDIA_INFO_PLAY_PREPARED -> {
                functions.forEach { it.onPrepare() }
            }
            else -> {
            }
        }
    }

    protected open fun onError(error: EZMediaPlayer.MediaError?, detailErrorCode: Int) {
        if (stopStatus) return
        LogHelper.d("PlayerComponent") { "${getDeviceID()}/${getChannelNo()} onError error:$error, detailErrorCode:$detailErrorCode" }

        // Null, unknown and unlisted errors go through onDetailError, while timeout and
        // out-of-memory report fixed codes directly.
        when (error) {
            null, EZMediaPlayer.MediaError.MEDIA_ERROR_UNKNOWN -> {
                handleDetailError(PlayerException.convertSdkError(detailErrorCode))
            }
            EZMediaPlayer.MediaError.MEDIA_ERROR_SECRET_KEY -> {
                sendMessage(112)
                stop().async()
            }
            EZMediaPlayer.MediaError.MEDIA_ERROR_TIMEOUT -> {
                sendPlayFailMsg(260015)
            }
            EZMediaPlayer.MediaError.MEDIA_ERROR_OUTOF_MEMORY -> {
                sendPlayFailMsg(269999)
            }
            else -> {
                handleDetailError(PlayerException.convertSdkError(detailErrorCode))
            }
        }
    }

    private fun handleDetailError(detailErrorCode: Int) {
        // The code here is already converted by convertSdkError, and failure is reported only when
        // onDetailError did not start a recovery.
        if (!onDetailError(detailErrorCode)) {
            sendPlayFailMsg(detailErrorCode)
        }
    }

    /**
     * Returns true when a recovery step took over reporting. The token, relogin and local-retry
     * paths fire once, so a repeated code falls through to false; for example, a first 260008
     * fetches tokens and restarts, and a second 260008 is reported.
     */
    protected open fun onDetailError(detailErrorCode: Int): Boolean {
        when (detailErrorCode) {
            241006,
            241007,
            241008,
            241009,
            245530 -> {
                refreshVtmInfo(detailErrorCode)
                // VTM codes always return true because refreshVtmInfo reports failure itself.
                return true
            }
            245411,
            260007,
            260008,
            360014 -> {
                if (!tokenSet) {
                    setTokens(true).async()
                    // The flag is set right after queuing, before the async fetch has run.
                    tokenSet = true
                    return true
                }
            }
            260021 -> {
                sendMessage(112)
                stop().async()
                return true
            }
            330005 -> {
                if (deviceInfo?.isLocal == true && !retryed) {
                    retryed = true
                    // The 1000 ms delay reaches execute(delay), which sleeps on the executor
                    // thread before restarting.
                    restart().async(1000)
                    return true
                }
            }
            330102,
            330154 -> {
                if (!relogined) {
                    reloginDevice().async()
                    relogined = true
                    return true
                }
            }
        }

        return false
    }

    private fun handlePlayTypeSwitch(playType: Int) {
        // Overwrites playType and posts the new value as the message obj.
        this.playType = playType
        Utils.debugToast(context) { "${getDeviceID()}/${getChannelNo()} \u53d6\u6d41\u5207\u6362\uff1a$playType" }
        sendMessage(114, 0, 0, playType)
    }

    protected fun checkLoginDevice() {
        // Runs on the remote executor, so this returns before the login check finishes.
        GlobalHolder.remoteExecutor.execute {
            deviceInfo?.checkLoginDevice()
        }
    }

    /**
     * With restartAfter, a successful fetch restarts synchronously on this procedure's thread; a
     * failed fetch reports 260008 whatever restartAfter is.
     */
    private fun setTokens(restartAfter: Boolean): Procedure<Unit, NoException> = procedure<Unit, NoException> _setTokens@ {
        if (stopStatus) return@_setTokens
        if (streamClientManager.fetchTokens()) {
            if (restartAfter) {
                restart().execute()
            }
        } else {
            sendPlayFailMsg(260008)
        }
    }

    private fun reloginDevice(): Procedure<Unit, NoException> = procedure<Unit, NoException> _reloginDevice@ {
        if (deviceInfo == null || stopStatus) return@_reloginDevice
        // Reported when login returns -1 without throwing.
        var errorCode = 330000
        // The old login id and logged-in flag are cleared before the new attempt, so they stay
        // cleared if it fails.
        deviceInfo!!.loginId = -1
        isLoginedDevice = false

        var ret = -1
        try {
            ret = deviceInfo!!.login()
            isLoginedDevice = ret != -1
        } catch (e: PlayerException) {
            LogHelper.w("PlayerComponent", e)
            errorCode = e.errorCode
        }
        // ret stays -1 when login throws, so both failure paths reach sendPlayFailMsg.
        if (ret != -1) {
            restart().execute()
        } else {
            sendPlayFailMsg(errorCode)
        }
    }

    fun restart() = procedure<Unit, NoException> {
        synchronized(this@StreamerImpl) {
            // An aborted streamer is not restarted.
            if (stopStatus) return@procedure
            stop().execute()
            try {
                start().execute()
            } catch (e: PlayerException) {
                sendPlayFailMsg(e.errorCode)
            }
        }
    }

    private fun refreshVtmInfo(errorCode: Int) {
        // Without camera params this returns with no refresh and no message.
        if (cameraInfo == null) return

        // Only three refreshes run; a fourth VTM error is reported at once.
        if (refreshVtmInfoCount < 3) {
            ++refreshVtmInfoCount
            LogHelper.d("PlayerComponent") {
                "${getDeviceID()}/${getChannelNo()} refreshVtmInfo:$refreshVtmInfoCount"
            }
            GlobalHolder.remoteExecutor.execute task@{
                // Restart only when the VTM address changed; otherwise report the original error
                try {
                    GlobalHolder.remoteParam.updateVtmInfo(cameraInfo!!.deviceSerial, cameraInfo!!.channelNo)
                    // A missing init param counts as a changed address. Otherwise, if the
                    // refreshed IP and port both match the SDK's, control falls through and the
                    // original error is reported.
                    if (sdkInitParam == null) {
                        restart().async()
                        return@task
                    }

                    if (!TextUtils.equals(cameraInfo!!.vtmIp, sdkInitParam!!.szVtmIP)) {
                        restart().async()
                        return@task
                    }

                    if (cameraInfo!!.vtmPort != sdkInitParam!!.iVtmPort) {
                        restart().async()
                        return@task
                    }
                } catch (e: Exception) {
                    // A failure while updating or comparing is logged and also ends in the failure
                    // report.
                    LogHelper.w("PlayerComponent", e)
                }

                sendPlayFailMsg(errorCode)
            }
        } else {
            sendPlayFailMsg(errorCode)
        }
    }

    override fun setAbort() {
        // Only raises the flag; it does not stop playback itself.
        stopStatus = true
    }

    fun sendMessage(message: Int, obj: Any?) {
        sendMessage(message, 0, 0, obj)
    }

    @JvmOverloads
    protected fun sendMessage(message: Int, arg1: Int = 0, arg2: Int = 0, obj: Any? = null) {
        // Read once into a local so a concurrent reassignment cannot change it between the null
        // check and the send.
        val handler = this.handler
        if (handler == null) {
            // Without a handler the message is logged and dropped.
            LogHelper.e("PlayerComponent", "sendMessage mHandler is null:$message")
            return
        }

        val msg = handler.obtainMessage()
        msg.what = message
        msg.arg1 = arg1
        msg.arg2 = arg2
        msg.obj = obj
        handler.sendMessage(msg)
    }

    protected abstract fun sendPlayFailMsg(errorCode: Int)

    /**
     * Wraps a Call in a BaseProcedure bound to the given executor. execute sleeps for delay ms
     * when delay is positive, ignoring interruption, then runs the call on the calling thread.
     */
    protected fun <Result, Error : Exception> procedure(executor: Executor = playExecutor, call: Call<Result, Error>): Procedure<Result, Error> =
            object : BaseProcedure<Result, Error>() {
                override fun execute(delay: Long): Result? {
                    if (delay > 0) {
                        try {
                            Thread.sleep(delay)
                        } catch (ignored: Exception) {
                        }
                    }
                    return call.call()
                }
            }.executor(executor)

    /**
     * Same wrapper, bound to the play executor.
     */
    protected fun <Result, Error : Exception> procedure(call: Call<Result, Error>): Procedure<Result, Error> =
            procedure(playExecutor, call)

    /**
     * Lambda form of the same wrapper, with the same delay handling.
     */
    protected fun <Result, Error : Exception> procedure(executor: Executor = playExecutor, call: () -> Result): Procedure<Result, Error> =
            object : BaseProcedure<Result, Error>() {
                override fun execute(delay: Long): Result? {
                    if (delay > 0) {
                        try {
                            Thread.sleep(delay)
                        } catch (ignored: Exception) {
                        }
                    }
                    return call.invoke()
                }
            }.executor(executor)

    /**
     * Lambda form bound to the play executor.
     */
    protected fun <Result, Error : Exception> procedure(call: () -> Result): Procedure<Result, Error> =
            procedure<Result, Error>(playExecutor, call)
}
