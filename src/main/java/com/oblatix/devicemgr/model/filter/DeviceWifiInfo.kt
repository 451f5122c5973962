package com.oblatix.devicemgr.model.filter

import io.realm.annotations.PrimaryKey

/**
 * A part of a device that the cloud gives with it; the local copy keeps it by serial.
 */
open class DeviceWifiInfo {
    @field:PrimaryKey
    var deviceSerial: String = ""
}
