package com.oblatix.devicemgr.model.filter

import com.oblatix.devicemgr.data.datasource.DeviceRepository
import io.realm.annotations.PrimaryKey

/**
 * How a device is reached by its own domain: the domain and the command port of its current
 * port mapping mode; the local copy keeps it by serial.
 */
open class DeviceHiddnsInfo {
    @field:PrimaryKey
    var deviceSerial: String = ""
    var domain: String? = null
    /** The command port of the device's current mapping mode. */
    var currentModeCmdPort: Int = DEFAULT_CMD_PORT

    fun save() {
        DeviceRepository.session().dao(DeviceHiddnsInfo::class.java).insertOrUpdate(this)
    }

    companion object {
        const val DEFAULT_CMD_PORT = 8000
    }
}
