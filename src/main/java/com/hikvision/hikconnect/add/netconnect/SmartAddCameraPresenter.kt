/*
 * Drives adding a camera over Wi-Fi. startWifiConfig starts one-step configuration with the serial
 * and Wi-Fi password under a multicast lock. startSadpSearch looks for the device locally and
 * starts a 90-second countdown, which from 60 seconds remaining also starts a remote search by
 * serial. The SADP and remote paths race, and remoteSearchStatus, changed under the presenter's
 * monitor, lets only one report the device. Afterwards addDevice runs AddDeviceTask, and
 * waitDeviceOnline pairs ConfigTimer with DeviceOnlineWaiter, which are stopped by onDestroy along
 * with the searches.
 */
package com.hikvision.hikconnect.add.netconnect

import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils

import com.google.common.base.Optional
import com.hikvision.ezviz.pub.sadp.SadpDeviceInfo
import com.oblatix.devicemgr.DeviceManager
import com.hikvision.wifi.configuration.BaseUtil
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager
import com.videogo.app.BasePresenter
import com.videogo.exception.ExtraException
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.add.SearchDeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.JsonUtils

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DefaultObserver

import java.util.concurrent.Callable

import unnamed.AppHolder
import unnamed.CountdownTimer
import unnamed.AccountDeviceRepository
import unnamed.IoScheduler
import unnamed.Logger
import unnamed.MainScheduler
import unnamed.SadpListener
import unnamed.SmartAddCameraHelper

/**
 * 组网引擎
 */
class SmartAddCameraPresenter(internal val view: SmartAddCameraContract.View) :
        BasePresenter(view),
        SmartAddCameraContract.Presenter,
        SadpListener {

    internal class RemoteSearchResult {
        var device: SearchDeviceInfo? = null
        var errorCode = -1
    }

    // sadp
    /** sadp搜索倒计时 */
    private var countdownTimer: CountdownTimer? = null
    /** 配网超时定时器 */
    internal var timeoutTimer: CountdownTimer? = null
    /**
     * The remote loop queries this serial and onSadpDeviceFound matches against it.
     * startWifiConfig uses its own parameter instead.
     */
    internal var deviceSerial = ""
    private var multicastLock: WifiManager.MulticastLock? = null
    /**
     * Holds the countdown's remaining whole seconds, rewritten on each tick; it starts at 120.
     */
    private var elapsedSeconds = 120
    /**
     * Created on the first startWifiConfig and dropped by stopWifiConfig, so the next start builds
     * a new one with the gateway mask read at that point.
     */
    private var wifiConfigManager: OneStepWifiConfigurationManager? = null
    /**
     * Last device reported by SADP, stored even when its serial does not match.
     */
    internal var sadpDevice: SadpDeviceInfo? = null
    private var maskIpAddress = ""
    /** sadp搜索状态：1 未开始，2 搜索中，4 已停止 */
    @get:Synchronized
    var sadpStatus = 1
        private set
    /**
     * 记录远端搜索的状态：8 停止，16 搜索中，32 已找到
     */
    @get:Synchronized
    @set:Synchronized
    var remoteSearchStatus: Int = 8

    /**
     * Synchronized like stopTimeoutTimer, so DeviceOnlineWaiter's background loop sees the cleared
     * field. It is true from waitDeviceOnline until the timer is stopped.
     */
    @get:Synchronized
    internal val isTimeoutTimerActive: Boolean
        get() = timeoutTimer != null

    fun startWifiConfig(deviceSerial: String, wifiPwd: String) {
        Logger.logDebug(TAG, "smartConfig开始...")
        // An empty serial returns before any lock or manager is touched.
        if (TextUtils.isEmpty(deviceSerial)) {
            return
        }

        // 获取网关
        val application = AppHolder.application()
        maskIpAddress = BaseUtil.getMaskIpAddress(application)

        if (wifiConfigManager == null) {
            wifiConfigManager = OneStepWifiConfigurationManager(application, maskIpAddress)
        }
        // 获取组播锁
        acquireMulticastLock()
        // The start result is only logged and changes nothing that follows.
        when (wifiConfigManager!!.startConfig(deviceSerial, wifiPwd)) {
            1 -> Logger.logDebug(TAG, "正在发送，请稍候...")
            2 -> Logger.logDebug(
                    TAG,
                    "开始向网关地址: ${maskIpAddress}发送数据."
            )
            3 -> Logger.logDebug(TAG, "调用发送接口: 参数异常")
            else -> {
            }
        }
    }

    fun startSadpSearch() {
        Logger.logDebug(TAG, "sadp设备搜索开始...")
        //开始sadp检测
        SmartAddCameraHelper.getInstance().setListener(this)
        SmartAddCameraHelper.getInstance().startSearch()
        sadpStatus = 2
        startCountdown(90 * 1000L)
    }

    /**
     * 远端搜索开始
     */
    fun startRemoteSearch() {
        //sadp未搜到，进行远端搜索
        Logger.logDebug(TAG, "云设备搜索开始...")
        // A call while the status is already 16 returns here instead of starting another polling
        // loop.
        if (remoteSearchStatus == 16) {
            Logger.logDebug(TAG, "已经在云设备搜索中，不需要重复启动云设备搜索")
            return
        }
        //开始remote搜索
        remoteSearchStatus = 16

        // Runs on an I/O thread and repeats every three seconds until a usable answer is claimed
        // or the status leaves 16. Setting the status to 8 from elsewhere ends it.
        val remoteSearchObservable = Observable.fromCallable(Callable<Optional<RemoteSearchResult>> {
            val result = RemoteSearchResult()
            while (remoteSearchStatus == 16) {
                Logger.logDebug(TAG, "云设备循环搜索中")
                // Reset each round so the code reflects only this query.
                result.errorCode = -1
                try {
                    result.device = AccountDeviceRepository.searchDevice(deviceSerial).remote()
                } catch (e: ExtraException) {
                    result.errorCode = e.errorCode
                    // The exception may carry a SearchDeviceInfo, which is kept so a coded answer
                    // such as 102031 still reaches the view with its device.
                    if (e.`object` != null && e.`object` is SearchDeviceInfo) {
                        result.device = e.`object` as SearchDeviceInfo
                    }
                } catch (e: VideoGoNetSDKException) {
                    result.errorCode = e.errorCode
                    if (e.`object` != null && e.`object` is SearchDeviceInfo) {
                        result.device = e.`object` as SearchDeviceInfo
                    }
                }

                // Only a device with code -1 or 102031 counts as an answer. No device, or any
                // other code, waits three seconds and asks again.
                if (result.device == null || result.errorCode != -1 && result.errorCode != 102031) {
                    try {
                        Thread.sleep(3000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    Logger.logDebug(TAG, "搜索设备结果：" + JsonUtils.toJson(result))
                    // Compare-and-set on the presenter's monitor, the same one used by the status
                    // accessors and onSadpDeviceFound. If SADP already moved the status off 16,
                    // the result is dropped and the loop exits.
                    val claimed = synchronized(this@SmartAddCameraPresenter) {
                        if (remoteSearchStatus == 16) {
                            remoteSearchStatus = 32
                            true
                        } else {
                            false
                        }
                    }

                    if (claimed) {
                        return@Callable Optional.fromNullable(result)
                    }
                }
            }
            // Absent means the status was changed from outside, not that the device was found.
            Optional.fromNullable<RemoteSearchResult>(null)
        })

        remoteSearchObservable
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(object : DefaultObserver<Optional<RemoteSearchResult>>() {
                    override fun onNext(optionalSearchResult: Optional<RemoteSearchResult>) {
                        // A remote hit while SADP is still searching stops SADP and its countdown.
                        if (sadpStatus == 2 && optionalSearchResult.isPresent) {
                            stopSadpSearch()
                        }

                        val remoteSearchResult = optionalSearchResult.orNull()
                        // Results are present only when claimed, and claiming happens only for
                        // codes -1 and 102031, so these two branches are the ones that reach the
                        // view.
                        if (remoteSearchResult?.device != null) {
                            when (optionalSearchResult.get().errorCode) {
                                -1 ->
                                    view.onRemoteDeviceFound(optionalSearchResult.get().device!!)
                                102031 ->
                                    view.onRemoteDeviceConflict(optionalSearchResult.get().device!!)
                                else -> {
                                }
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        // The loop ended on an error of another kind: the next countdown tick
                        // starts the search again.
                        Logger.logError(TAG, "remote search failed", throwable)
                        remoteSearchStatus = 8
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * 找到Sadp搜索到的设备
     */
    override fun onSadpDeviceFound(deviceInfo: SadpDeviceInfo) {
        // 设置设备序列号
        deviceInfo.deviceSerialNo = deviceSerial
        // Stored before the serial check, so non-matching devices overwrite it too.
        sadpDevice = deviceInfo
        val fullSerialNo = deviceInfo.fullSerialNo
        // Matching is by containment: a full serial ABCD-123456789 matches deviceSerial 123456789.
        // An empty value on either side ignores the device.
        if (TextUtils.isEmpty(fullSerialNo) || TextUtils.isEmpty(deviceSerial) || !fullSerialNo.contains(
                        deviceSerial
                )
        ) {
            return
        }

        Logger.logDebug(TAG, "sadp搜索到设备..." + JsonUtils.toJson(deviceInfo))
        stopSadpSearch()
        // Same monitor as the remote claim. At 32 the remote path already won and SADP stays
        // silent; at 16, setting 8 ends the remote loop and makes its claim fail.
        synchronized(this) {
            if (remoteSearchStatus == 32) {
                return
            } else if (remoteSearchStatus == 16) {
                remoteSearchStatus = 8
            }
        }

        // observeOn puts the view callback on the main thread, whatever thread delivered the SADP
        // result.
        Observable.fromCallable { true }
                .observeOn(MainScheduler.mainThread())
                .subscribeOn(IoScheduler.background())
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        view.onSadpDeviceFound(deviceInfo)
                    }
                })
    }

    /** 判断错误是否可恢复  */
    fun isRecoverableError(errorCode: Int): Boolean {
        // Only 102032 and 105002 are final. Every other code, including the 0 that addDevice uses
        // for unknown exceptions, counts as recoverable.
        return when (errorCode) {
            102032, 105002 -> false
            else -> true
        }
    }

    /** 获取组播锁 */
    private fun acquireMulticastLock() {
        val app = AppHolder.application()
        // Created and acquired only once, with reference counting on, so the single release in
        // releaseMulticastLock balances it.
        if (multicastLock == null) {
            val manager = app.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            multicastLock = manager.createMulticastLock("videogo_multicate_lock")
            multicastLock!!.setReferenceCounted(true)
            multicastLock!!.acquire()
        }
    }

    /** 释放组播锁 */
    private fun releaseMulticastLock() {
        // Nulling the field lets acquireMulticastLock create and acquire a new lock next time.
        if (multicastLock != null) {
            multicastLock!!.release()
            multicastLock = null
        }
    }

    /** 停止组网  */
    private fun stopWifiConfig() {
        Logger.logDebug(
                TAG,
                "stopConfigOnThread .cost time start = " + Thread.currentThread()
        )
        // Times the stop call; the duration is logged with the current thread.
        val startTime = System.currentTimeMillis()
        if (wifiConfigManager != null) {
            wifiConfigManager!!.stopConfig()
            wifiConfigManager = null
        }
        val endTime = System.currentTimeMillis()
        val costTime = endTime - startTime
        Logger.logDebug(
                TAG,
                "stopConfigOnThread .cost end = " + Thread.currentThread() + "," + costTime + "ms"
        )
    }

    /** 停止Sadp搜索设备  */
    private fun stopSadpSearch() {
        Logger.logDebug(TAG, "sadp设备搜索停止...")
        sadpStatus = 4
        // Detaching the listener stops further onSadpDeviceFound calls. The lock and Wi-Fi
        // configuration are released here as well.
        SmartAddCameraHelper.getInstance().setListener(null)
        releaseMulticastLock()
        stopWifiConfig()
        // The null check lets this run again, as onDestroy does, without cancelling twice.
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
            countdownTimer = null
        }
    }

    /**
     * 添加设备
     */
    fun addDevice(deviceSerial: String, password: String) {
        // AddDeviceTask retries up to three times before its exception reaches onError.
        val observable = Observable.fromCallable(AddDeviceTask(deviceSerial, password))
        subscribeAsync(observable, object : DefaultObserver<DeviceInfoExt>() {
            override fun onNext(deviceInfo: DeviceInfoExt) {
                view.onDeviceAdded(deviceInfo)
            }

            override fun onError(throwable: Throwable) {
                // Any other exception type keeps code 0 and an empty description; since 0 is
                // recoverable, onAddFailed still follows.
                var errorCode = 0
                var resultDes = ""
                if (throwable is VideoGoNetSDKException) {
                    val exception = throwable as VideoGoNetSDKException?
                    errorCode = exception!!.errorCode
                    resultDes = exception.resultDes
                } else if (throwable is ExtraException) {
                    val exception = throwable as ExtraException?
                    errorCode = exception!!.errorCode
                    resultDes = exception.resultDes
                }

                view.onConfigError(errorCode, resultDes)

                // onConfigError is always sent first. onAddFailed follows only for recoverable
                // codes, so 102032 and 105002 get just the error.
                if (isRecoverableError(errorCode)) {
                    view.onAddFailed()
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 等待设备上线: ConfigTimer gives up after 120 s, when DeviceOnlineWaiter stops polling too.
     */
    fun waitDeviceOnline(device: DeviceInfoExt) {
        view.showWaitingDialog()
        // The timer must exist before the waiter subscribes. DeviceOnlineWaiter loops only while
        // the timer is non-null, so without it the waiter would return false at once.
        timeoutTimer = ConfigTimer(this).also { it.start() }
        subscribeAsync(Observable.fromCallable(DeviceOnlineWaiter(this, device)), object : DefaultObserver<Boolean>() {
            override fun onNext(online: Boolean) {
                // A false result, after a timeout or interruption, is ignored here; on timeout
                // ConfigTimer has already told the view.
                if (online) {
                    stopTimeoutTimer()
                    view.dismissWaitingDialog()
                    // Prefers the device manager's local record and falls back to the device
                    // passed in.
                    view.onDeviceAdded(DeviceManager.getDevice<DeviceInfoExt>(device.deviceSerial).local() ?: device)
                }
            }

            override fun onError(throwable: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 开启倒计时
     */
    fun startCountdown(endTime: Long) {
        countdownTimer = object : CountdownTimer(endTime) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining milliseconds to whole seconds. For example, 59600 ms gives
                // 60, which divides by 6 (an inquiry while SADP runs) and is at most 60 (a remote
                // search starts if stopped).
                elapsedSeconds = Math.round(millisUntilFinished / 1000.0f)
                view.onCountdownTick(elapsedSeconds)
                if (sadpStatus == 2) {
                    if (elapsedSeconds % 6 == 0) {
                        SmartAddCameraHelper.getInstance()
                        SmartAddCameraHelper.inquiry()
                        Logger.logDebug(TAG, "sadp设备搜索inquiry()问询$elapsedSeconds")
                    }
                }
                // From 60 seconds remaining, this restarts the remote search whenever its status
                // falls back to 8, for example after its onError.
                if (remoteSearchStatus == 8 && elapsedSeconds <= 60) {
                    Logger.logDebug(TAG, "remote搜索开始$elapsedSeconds")
                    startRemoteSearch()
                }

            }

            override fun onFinish() {
                Logger.debug(
                        TAG,
                        "Sadp ConfigDownTime onFinish(),remoteSearchStatus=" + remoteSearchStatus
                )
                // Stops SADP in every case. A timeout is reported only if the remote loop is still
                // polling, and setting 8 ends that loop; a status of 32 means the remote path
                // already reported.
                stopSadpSearch()

                if (remoteSearchStatus == 16) {//没有搜索到设备
                    remoteSearchStatus = 8
                    view.onSearchTimeout()
                }
            }
        }
        countdownTimer!!.start()
    }

    /** 停止超时定时器 */
    @Synchronized
    internal fun stopTimeoutTimer() {
        // Nulling the field ends DeviceOnlineWaiter's loop. This shares the monitor with the
        // isTimeoutTimerActive getter.
        if (timeoutTimer != null) {
            timeoutTimer!!.cancel()
            timeoutTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each helper checks for null first, so stopSadpSearch repeating these releases does
        // nothing extra.
        releaseMulticastLock()
        stopWifiConfig()
        stopSadpSearch()
        // Ends any remote polling loop within one three-second wait; stopTimeoutTimer likewise
        // ends the online waiter.
        remoteSearchStatus = 8
        stopTimeoutTimer()
    }

    companion object {
        private val TAG = SmartAddCameraPresenter::class.java.simpleName
    }
}
