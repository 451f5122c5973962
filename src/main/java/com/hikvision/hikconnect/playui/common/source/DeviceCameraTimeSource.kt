/*
 * Device camera source pinned to a point in time, with mutable start, end and current times;
 * equality and hash use the device plus the abstract time.
 */
package com.hikvision.hikconnect.playui.common.source

import java.util.Calendar

abstract class DeviceCameraTimeSource : DeviceCameraSource() {

    var startTime: Calendar? = null

    var endTime: Calendar? = null

    var currentTime: Calendar? = null

    abstract val time: Calendar

    override fun equals(other: Any?): Boolean {
        return when(other) {
            is DeviceCameraTimeSource -> this.device == other.device && this.time == other.time
            else -> false
        }
    }

    override fun hashCode(): Int {
        return ((device?.hashCode() ?: 0) * 31 + (time.timeInMillis.toInt()))
    }
}
