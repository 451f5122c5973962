package com.videogo.log.timeconsuming

import android.os.SystemClock
import unnamed.Logger

/**
 * Measures how long a flow takes, such as the launch: [begin] starts the clock of a category,
 * [trace] marks a step, and [end] logs the total with the way the flow ended; [cancel] drops it.
 */
object TimeConsumingEzLogTools {

    private const val TAG = "TimeConsuming"

    enum class Category(val value: Int) {
        LAUNCH(1),
        MAIN(2)
    }

    enum class LaunchCustinfo(val value: String) {
        NOT_LOGIN("not_login"),
        FINGERPRINT_LOGIN("fingerprint_login"),
        ACCOUNT_TRANSFER("account_transfer"),
        REFRESH_SESSION_SUCCESS("refresh_session_success"),
        REFRESH_SESSION_FAILED("refresh_session_failed"),
        ACCOUNT_LOGIN_SUCCESS("account_login_success"),
        ACCOUNT_LOGIN_FAILED("account_login_failed")
    }

    private val starts = HashMap<Int, Long>()
    private val steps = HashMap<Int, Int>()

    @Synchronized
    fun begin(category: Int) {
        starts[category] = SystemClock.elapsedRealtime()
        steps[category] = 0
    }

    /** Counts a step of a running flow; a flow that was not begun is left alone. */
    @Synchronized
    fun trace(category: Int) {
        if (starts.containsKey(category)) {
            steps[category] = (steps[category] ?: 0) + 1
        }
    }

    /** Logs the flow's time and ends it; a flow already ended or cancelled logs nothing. */
    @Synchronized
    fun end(category: Int, custinfo: String) {
        val start = starts.remove(category) ?: return
        val stepCount = steps.remove(category) ?: 0
        Logger.info(TAG, "category:$category custinfo:$custinfo steps:$stepCount time:${SystemClock.elapsedRealtime() - start}ms")
    }

    @Synchronized
    fun cancel(category: Int) {
        starts.remove(category)
        steps.remove(category)
    }
}
