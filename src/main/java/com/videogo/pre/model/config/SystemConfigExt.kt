/*
 * Splits a '|'-separated system config string and reads its fields by 1-based position, with empty
 * or "-1" fields treated as absent.
 */
package com.videogo.pre.model.config

import android.text.TextUtils
import kotlin.math.max

class SystemConfigExt(private val sysConf: String) {
    private val configValues by lazy { sysConf.split('|') }

    private fun getValue(index: Int): String {
        // For "a|b", position 2 gives "b", while 0 or 3 give "".
        return if (index <= 0 || index > configValues.size) "" else configValues[index - 1]
    }

    private fun getInt(index: Int): Int {
        val value = getValue(index)
        var i = 0
        if (!TextUtils.isEmpty(value)) {
            try {
                i = value.toInt()
                // At position 50 only, -1 becomes 2; at any other position -1 is clamped to 0
                // below.
                if (index == 50 && i == -1) {
                    i = 2
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        // Negative or unparsable values come back as 0.
        return max(i, 0)
    }

    private fun getString(index: Int): String {
        val value = getValue(index)
        return if (TextUtils.isEmpty(value) || "-1".equals(value, ignoreCase = true)) "" else value
    }

    val streamStopTime: Int
        get() = getInt(7)
}
