/*
 * Sends a push registration or logout for the Firebase token to the server, retrying on a
 * single-thread scheduler. Both paths need at least one EVBEZA device and a non-empty token. Each
 * stops any running loop, then posts a request at once and again 5 seconds after each finished
 * attempt, until one succeeds or the retry limit is reached. The registered flag turns repeat
 * register calls into no-ops unless forced; unregister clears it.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import com.oblatix.devicemgr.DeviceManager
import com.google.firebase.iid.FirebaseInstanceId
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object PushRegistrar {

    private val TAG = PushRegistrar::class.java.simpleName

    /**
     * Set as soon as a loop starts, not when it succeeds, and stop() does not clear it.
     */
    private var registered = false

    private var scheduler: ScheduledExecutorService? = null

    /**
     * Counts failures in the running loop and is reset at the start of each loop.
     */
    private val retryCount = AtomicInteger(0)

    fun stop() {
        shutdownScheduler()
    }

    fun register(context: Context) {
        registerWithForce(context, false)
    }

    /**
     * @param force 是否强制注册，即是否允许反复多次注册
     */
    fun registerWithForce(context: Context, force: Boolean) {
        if (registered && !force) {
            return
        }
        // Only acts when at least one EVBEZA device is present; otherwise nothing is sent and
        // registered stays false.
        DeviceManager.getDevice<DeviceInfoExt>().firstOrNull { it.deviceModel == DeviceModel.EVBEZA } ?: return
        val pushId = FirebaseInstanceId.getInstance().token
        // A missing token returns before registered is set, so a later call can try again.
        if (pushId.isNullOrEmpty()) {
            return
        }
        // Ends any previous register or unregister loop so that only one runs.
        shutdownScheduler()
        registered = true
        val applicationContext = context.applicationContext
        val deviceId = getAndroidId(applicationContext)
        retryCount.set(0)
        // The task shuts down this local executor rather than the field, so a newer loop stored in
        // scheduler is left running.
        val executor = Executors.newScheduledThreadPool(1)
        scheduler = executor
        // First attempt runs at once, then 5 seconds after each finished attempt, until the
        // attempt succeeds, it gives up, or stop() ends the loop.
        scheduler!!.scheduleWithFixedDelay({
            Logger.info(
                TAG,
                "第${retryCount.get()}次执行，pushId=$pushId，deviceId=$deviceId"
            )
            try {
                PushRequest.create(pushId, deviceId, "registered", "2.02.062").remote()
                Logger.info(TAG, "register push succeed, retry count=${retryCount.get()}")
                executor.shutdown()
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.info(TAG, "第${retryCount.get()}次执行失败，原因：${e.message}")
                retryCount.incrementAndGet()
                // Gives up after the fourth failure: counts 1, 2 and 3 pass, and 4 is above 3.
                if (retryCount.get() > 3) {
                    executor.shutdown()
                }
            }
        }, 0, 5, TimeUnit.SECONDS)
    }

    private fun shutdownScheduler() {
        scheduler?.shutdown()
        scheduler = null
    }

    fun unregister(context: Context) {
        DeviceManager.getDevice<DeviceInfoExt>().firstOrNull { it.deviceModel == DeviceModel.EVBEZA } ?: return
        // Cleared before the token check, so a later register call runs even if no logout is sent.
        registered = false
        val pushId = FirebaseInstanceId.getInstance().token
        if (pushId.isNullOrEmpty()) {
            return
        }
        shutdownScheduler()
        val applicationContext = context.applicationContext
        val deviceId = getAndroidId(applicationContext)
        val executor = Executors.newScheduledThreadPool(1)
        scheduler = executor
        retryCount.set(0)
        scheduler!!.scheduleWithFixedDelay({
            try {
                PushRequest.create(pushId, deviceId, "loggedout", "2.02.062").remote()
                Logger.info(TAG, "unregister push succeed, retry count=${retryCount.get()}")
                executor.shutdown()
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.info(TAG, "第${retryCount.get()}次执行失败，原因：${e.message}")
                retryCount.incrementAndGet()
                // The limit here is three attempts, because the third failure makes the count 3.
                if (retryCount.get() >= 3) {
                    executor.shutdown()
                }
            }
        }, 0, 5, TimeUnit.SECONDS)
    }

    private fun getAndroidId(context: Context): String {
        // Reads the value under the ANDROID_ID key through Settings.System; the result is sent as
        // the device id.
        return Settings.System.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }
}
