package com.oblatix.devicemgr.model.filter

import io.realm.annotations.PrimaryKey

/**
 * A part of a device that the cloud gives with it; the local copy keeps it by serial.
 */
open class DeviceStatusInfo {
    @field:PrimaryKey
    var deviceSerial: String = ""
    /** The device's defence: 1 armed, 0 disarmed. */
    var globalStatus: Int = 0
}
