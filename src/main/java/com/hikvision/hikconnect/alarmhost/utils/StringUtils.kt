package com.hikvision.hikconnect.alarmhost.utils

import java.text.DateFormatSymbols

/** Texts of the alarm hub's times and dates. */
object StringUtils {

    /** Seconds as minutes and seconds, e.g. 90 gives "1m30s" and 45 gives "45s". */
    @JvmStatic
    fun formatTime(seconds: Int): String =
        if (seconds >= 60) "${seconds / 60}m" + (if (seconds % 60 > 0) "${seconds % 60}s" else "") else "${seconds}s"

    /** The name of the month (1 for January). */
    @JvmStatic
    fun getMonthText(month: Int): String = DateFormatSymbols.getInstance().months[month - 1]
}
