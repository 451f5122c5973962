package com.oblatix.devicemgr.model

import com.oblatix.devicemgr.data.datasource.DeviceRepository
import io.realm.annotations.PrimaryKey

/**
 * A device of the account as the cloud lists it; the local copy keeps it by serial.
 */
open class DeviceInfo {
    @field:PrimaryKey
    var deviceSerial: String = ""
    var name: String? = null
    /** The device's model. */
    var deviceType: String? = null
    /** The model's name as the user sees it; the model itself when the cloud gives none. */
    var customType: String? = null
        get() = field ?: deviceType
    var deviceCategory: String? = null
    var deviceSubCategory: String? = null
    var channelNumber: Int = 0
    /** The id of the user who owns the device; another user's id on a device shared with this one. */
    var owner: String? = null
    var version: String? = null
    var casIp: String? = null
    var casPort: Int = 0
    /** A second stream server that the device also reaches, when it has one. */
    var backupHost: String? = null
    var backupPort: String? = null
    /** The device's capabilities, as a JSON object of "support_*" numbers. */
    var supportExt: String? = null
    /** 1 when the device is connected to the cloud. */
    var status: Int = 1

    /** The domain the device is reached by, when it has one (DDNS). */
    var deviceDomain: String? = null

    /** The alarm disturb mode the device was set to; above 1 its alarms are held back. */
    var alarmMode: Int = 0

    val isOnline: Boolean
        get() = status == 1

    /** Keeps the device as it is now in the local copy. */
    fun save() {
        DeviceRepository.session().dao(DeviceInfo::class.java).insertOrUpdate(this)
    }
}
