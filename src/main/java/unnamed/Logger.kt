/*
 * Thin tag-based wrapper over android.util.Log. Every write path is gated by the private DEBUG
 * flag, which is false, so as shown nothing reaches logcat. The short names (debug, warn, error,
 * info, i, e) forward to the log… methods, which check DEBUG and drop empty content. The lambda
 * overloads build their message only when DEBUG is on. printJson pretty-prints JSON line by line,
 * and getTag builds class-based tags.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Logger {
    /**
     * Checked by every logging method; with false, all of them are no-ops and only getTag has an
     * effect.
     */
    private val DEBUG = false

    @JvmStatic
    fun debug(tag: String?, content: () -> String) {
        // The lambda runs only when DEBUG is true, so message strings are never built otherwise.
        if (DEBUG) logDebug(tag, content())
    }

    @JvmStatic
    fun debug(tag: String?, content: String) {
        logDebug(tag, content)
    }

    @JvmStatic
    fun debug(tag: String?, content: String, throwable: Throwable) {
        logDebug(tag, content, throwable)
    }

    @JvmStatic
    fun debug(tag: String?, throwable: Throwable?) {
        // This throwable overload logs at warn level through logWarn, and a null throwable is
        // dropped.
        logWarn(tag, throwable)
    }

    @JvmStatic
    fun logDebug(tag: String?, content: String) {
        if (DEBUG)
            // TextUtils.isEmpty rejects only null or zero-length text; whitespace-only messages
            // still pass.
            if (!TextUtils.isEmpty(content)) {
                Log.d(tag, content)
            }
    }

    @JvmStatic
    fun logDebug(tag: String?, content: String, throwable: Throwable) {
        if (DEBUG)
            if (!TextUtils.isEmpty(content)) {
                Log.d(tag, content, throwable)
            }
    }

    @JvmStatic
    fun logWarn(tag: String?, throwable: Throwable?) {
        if (DEBUG && throwable != null) Log.w(tag, throwable)
    }

    @JvmStatic
    fun warn(tag: String?, content: () -> String) {
        // The String result resolves to logWarn(String?, String), the empty-checking overload.
        if (DEBUG) logWarn(tag, content())
    }

    @JvmStatic
    fun warn(tag: String?, content: String) {
        logWarn(tag, content)
    }

    @JvmStatic
    fun warn(tag: String?, content: String, throwable: Throwable) {
        if (DEBUG)
            if (!TextUtils.isEmpty(content)) {
                Log.w(tag, content, throwable)
            }
    }

    @JvmStatic
    fun logWarn(tag: String?, content: String) {
        if (DEBUG)
            if (!TextUtils.isEmpty(content)) {
                Log.w(tag, content)
            }
    }

    @JvmStatic
    fun error(tag: String?, content: String) {
        logError(tag, content)
    }

    @JvmStatic
    fun error(tag: String?, content: String?, throwable: Throwable) {
        logError(tag, content, throwable)
    }

    @JvmStatic
    fun logError(tag: String?, content: String) {
        if (DEBUG)
            if (!TextUtils.isEmpty(content)) {
                Log.e(tag, content)
            }
    }

    @JvmStatic
    fun logError(tag: String?, content: String?, throwable: Throwable) {
        // content may be null here; TextUtils.isEmpty treats null as empty, so nothing is logged.
        if (DEBUG)
            if (!TextUtils.isEmpty(content)) {
                Log.e(tag, content, throwable)
            }
    }

    @JvmStatic
    fun info(tag: String?, content: String) {
        logInfo(tag, content)
    }

    @JvmStatic
    fun verbose(tag: String?, content: String) {
        if (DEBUG)
            if (!TextUtils.isEmpty(content)) {
                Log.v(tag, content)
            }
    }

    @JvmStatic
    fun logInfo(tag: String?, content: String) {
        if (DEBUG)
            if (!TextUtils.isEmpty(content)) {
                Log.i(tag, content)
            }
    }

    @JvmStatic
    fun printJson(tag: String?, json: String) {
        if (DEBUG) {
            var msg: String
            msg = json
            try {
                // Only text that starts exactly with { or [ is reformatted. Leading spaces or
                // invalid JSON (caught below) leave msg as passed.
                if (msg.startsWith("{")) {
                    val jsonObject = JSONObject(msg)
                    msg = jsonObject.toString(4) //最重要的方法，就一行，返回格式化的json字符串，其中的数字4是缩进字符数
                } else if (msg.startsWith("[")) {
                    val jsonArray = JSONArray(msg)
                    msg = jsonArray.toString(4)
                }
            } catch (e: JSONException) {
            }

            // The prepended separator makes the first row empty. For example, {"a":1} logs four
            // rows: "║ ", "║ {", "║     "a": 1" and "║ }".
            msg = System.getProperty("line.separator") + msg
            val lines = msg.split(System.getProperty("line.separator"))
            for (line in lines) {
                logDebug(tag, "\u2551 $line")
            }
        }
    }

    /**
     * 返回log标签
     *
     * @return log标签
     */
    @JvmStatic
    fun getTag(clz: Class<*>): String {
        // For example, Logger::class.java gives "Androidpn_Logger".
        return "Androidpn_" + clz.simpleName
    }

    @JvmStatic
    fun i(tag: String?, content: String) {
        logInfo(tag, content)
    }

    @JvmStatic
    fun e(tag: String?, content: String) {
        logError(tag, content)
    }
}
