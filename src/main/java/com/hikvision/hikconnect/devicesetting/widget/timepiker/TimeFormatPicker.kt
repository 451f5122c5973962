package com.hikvision.hikconnect.devicesetting.widget.timepiker

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/** A wheel of the date formats a device can show its time in. */
class TimeFormatPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {

    interface OnTimeFormatChangeListener {
        fun onTimeFormatChange(data: TimePaternData?)
    }

    init {
        minValue = 0
        maxValue = ITEMS.size - 1
        displayedValues = ITEMS.map { it.pattern }.toTypedArray()
        wrapSelectorWheel = false
    }

    fun setOnTimeFormatChangeListener(listener: OnTimeFormatChangeListener) {
        setOnValueChangedListener { _, _, newVal -> listener.onTimeFormatChange(ITEMS[newVal]) }
    }

    /** Shows the format of the given number. */
    fun setCurrentItem(patternInt: Int) {
        value = ITEMS.indexOfFirst { it.patternInt == patternInt }.coerceAtLeast(0)
    }

    companion object {
        private val ITEMS = listOf(
            TimePaternData(0, "YYYY-MM-DD"),
            TimePaternData(1, "MM-DD-YYYY"),
            TimePaternData(2, "DD-MM-YYYY")
        )

        @JvmStatic
        fun getItems(): List<TimePaternData> = ITEMS

        /** The pattern of a format's number; the first one for a number the wheel lacks. */
        @JvmStatic
        fun formatTimeFormat(patternInt: Int): String = (ITEMS.firstOrNull { it.patternInt == patternInt } ?: ITEMS[0]).pattern
    }
}
