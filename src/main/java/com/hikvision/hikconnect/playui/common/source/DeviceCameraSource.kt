/*
 * Play source bound to a device camera; it equals only an instance of the exact same class holding
 * an equal device, and it hashes by that device.
 */
package com.hikvision.hikconnect.playui.common.source

import unnamed.DeviceCameraKey

abstract class DeviceCameraSource : PlaySource() {
    abstract val device: DeviceCameraKey?

    override fun equals(other: Any?): Boolean {
        return when(other) {
            is DeviceCameraSource -> this.javaClass == other.javaClass && this.device == other.device
            else -> false
        }
    }

    override fun hashCode(): Int = (device?.hashCode() ?: 0)
}
