/*
 * Reads typed switch values from a locally kept gray config, with one instance per numeric key.
 * get() takes the switchStatus string from the GrayConfig that ConfigManager holds locally for
 * this instance. It then turns that string into the declared type: a direct parse for String,
 * number and boolean types, and a JSON decode for any other class. A missing config, a missing
 * value or a failed conversion all give back the default passed at construction. The constructor
 * is private, so the companion's instances are the full set.
 */
package com.videogo.pre.model.config

import com.videogo.util.JsonUtils
import unnamed.ConfigManager
import unnamed.Logger

class GrayConfigType<T> private constructor(val key: Int, private val type: Class<T>, private val defaultValue: T) {

    fun get(): T {
        val local = (ConfigManager.get(this).local() as GrayConfig?)?.switchStatus
        val value = try {
            when (type) {
                String::class.java -> {
                    @Suppress("UNCHECKED_CAST") local as T?
                }

                Int::class.java, Integer.TYPE -> {
                    // Text such as "12" becomes 12, while text that is not a number throws
                    // NumberFormatException, which the catch below turns into the default.
                    @Suppress("UNCHECKED_CAST") (local?.toInt() as T?)
                }

                Long::class.java, java.lang.Long.TYPE -> {
                    @Suppress("UNCHECKED_CAST") (local?.toLong() as T?)
                }

                Boolean::class.java, java.lang.Boolean.TYPE -> {
                    // toBoolean is true only for "true" in any case, so "1" gives false rather
                    // than the default.
                    @Suppress("UNCHECKED_CAST") (local?.toBoolean() as T?)
                }

                Float::class.java, java.lang.Float.TYPE -> {
                    @Suppress("UNCHECKED_CAST") (local?.toFloat() as T?)
                }

                Double::class.java, java.lang.Double.TYPE -> {
                    @Suppress("UNCHECKED_CAST") (local?.toDouble() as T?)
                }

                else -> {
                    // Any other class is decoded from JSON held in the same string.
                    @Suppress("UNCHECKED_CAST") ((if (local != null) JsonUtils.fromJson(local, type) else null) as T?)
                }

            }
        } catch (e: Exception) {
            Logger.error(TAG, e.message.toString(), e)
            null
        }
        // For example, DCLOG with no local config returns 0.
        return value ?: defaultValue
    }

    companion object {
        private val TAG = GrayConfigType::class.java.simpleName
        @JvmField
        val DCLOG = GrayConfigType(30, Int::class.java, 0)

        @JvmField
        val TERMINAL_BIND = GrayConfigType(51, Int::class.java, 0)

        @JvmField
        val UNBIND_DEVICE = GrayConfigType(102, Int::class.java, 0)

        @JvmField
        val GUEST = GrayConfigType(501, Int::class.java, 0)

        @JvmField
        val DCLOG_INTERVAL = GrayConfigType(502, Int::class.java, 0)

        @JvmField
        val EVALUATION = GrayConfigType(503, Int::class.java, 0)

        @JvmField
        val MULTIPLE_MAIN_STREAM = GrayConfigType(504, Int::class.java, 1)

        @JvmField
        val MAX_MULTI_SSL_COUNT = GrayConfigType(505, Int::class.java, 0)

        @JvmField
        val GEETEST = GrayConfigType(506, Int::class.java, 1)

        @JvmField
        val QUESTION_SURVEY = GrayConfigType(57, Int::class.java, 0)

        @JvmField
        val STREAM_TIMEOUT_CONFIG = GrayConfigType(3201, String::class.java, "")
    }
}
