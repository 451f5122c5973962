package com.oblatix.devicemgr.model.filter

import com.google.gson.annotations.SerializedName
import com.oblatix.devicemgr.data.datasource.SwitchStatusInfoRepository
import io.realm.annotations.PrimaryKey

/**
 * One on/off switch of a device's channel (its [type] is a [DeviceSwitchType]'s), as the cloud
 * gives it with the device; the local copy keeps it by serial, channel and type.
 */
open class SwitchStatusInfo {
    @field:PrimaryKey
    var deviceSerial: String = ""

    @field:PrimaryKey
    var channelNo: Int = 0

    @field:PrimaryKey
    var type: Int = 0

    @field:SerializedName("enable")
    var isEnable: Boolean = false

    /** Keeps the switch as it is now in the local copy. */
    fun save() = SwitchStatusInfoRepository.saveSwitchStatusInfo(listOf(this))
}
