package com.hikvision.hikconnect.devicesetting.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.NumberPicker
import com.videogo.pre.model.device.DeviceInfoExt
import unnamed.R

/**
 * Picks how many seconds a door stays open, from the device's current time; the confirm button
 * hands the choice to the listener, which closes the dialog once the device took it.
 */
class DskTimeDialog(context: Context, private val device: DeviceInfoExt, private val listener: OnTimeSetListener) : Dialog(context) {

    interface OnTimeSetListener {
        fun onTimeSet(duration: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dsk_time_dialog)
        setTitle(R.string.door_open_duration)
        val picker = findViewById<NumberPicker>(R.id.duration_picker)
        picker.minValue = MIN_SECONDS
        picker.maxValue = MAX_SECONDS
        picker.value = (device.statusInfo?.optionals?.acsOpenTime ?: MIN_SECONDS).coerceIn(MIN_SECONDS, MAX_SECONDS)
        findViewById<Button>(R.id.confirm).setOnClickListener { listener.onTimeSet(picker.value) }
    }

    companion object {
        private const val MIN_SECONDS = 1
        private const val MAX_SECONDS = 255
    }
}
