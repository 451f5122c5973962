package com.oblatix.devicemgr.model.filter

/**
 * The parts of a device that a list or device request asks the cloud for besides the device
 * itself; the names are the cloud's filter values.
 */
enum class DeviceFilter {
    CAMERA,
    STATUS,
    SWITCH
}
