package com.oblatix.devicemgr.model.camera

import com.oblatix.devicemgr.data.datasource.DeviceRepository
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

    /** The cloud's id of the channel. */
    var cameraId: String? = null
    /** 1 when the channel is shown in the lists, 0 when the user hid it. */
    var isShow: Int = 1
    /** A wireless camera's battery and signal, as its base station reports them. */
    var deviceChannelInfo: DeviceChannelInfo = DeviceChannelInfo()

    val isOnline: Boolean
        get() = status == 1

    /** Keeps the channel as it is now in the local copy. */
    fun save() {
        DeviceRepository.session().dao(CameraInfo::class.java).insertOrUpdate(this)
    }

    class DeviceChannelInfo {
        /** The battery charge in percent, and the signal strength in percent. */
        var powerStatus: Int = 0
        var signalStatus: Int = 0
    }
}
