package com.oblatix.devicemgr.model.camera

import io.realm.annotations.PrimaryKey

/**
 * A channel (camera) of a device as the cloud lists it; the local copy keeps it by
 * serial and channel number.
 */
open class CameraInfo {
    @field:PrimaryKey
    var deviceSerial: String = ""
    @field:PrimaryKey
    var channelNo: Int = 0
    var cameraName: String? = null
    /** 1 when the channel has a signal. */
    var status: Int = 1
    /** 2 or 5 for a camera another account shares with this one. */
    var cameraType: Int = 0

    /** The battery charge in percent, on battery cameras. */
    var batteryPercent: Int = 0
    /** How many locks the channel opens (door stations and their cameras). */
    var lockNum: Int = 0

    val isOnline: Boolean
        get() = status == 1
}
