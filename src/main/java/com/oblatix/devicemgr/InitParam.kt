package com.oblatix.devicemgr

import com.oblatix.devicemgr.model.DeviceInfo
import com.oblatix.devicemgr.model.DeviceInfoExt
import com.oblatix.devicemgr.model.camera.CameraInfo
import com.oblatix.devicemgr.model.camera.CameraInfoExt
import com.oblatix.devicemgr.model.filter.DeviceFilter

/**
 * What DeviceManager.init needs: the parts of a device to ask the cloud for, and how a stored
 * device or camera becomes the object that the app uses.
 */
open class InitParam @JvmOverloads constructor(val allFilters: Array<DeviceFilter> = DeviceFilter.values()) {

    @Suppress("UNCHECKED_CAST")
    open fun <T : DeviceInfoExt> convertDeviceInfoExt(deviceInfo: DeviceInfo): T = DeviceInfoExt(deviceInfo) as T

    @Suppress("UNCHECKED_CAST")
    open fun <T : CameraInfoExt> convertCameraInfoExt(cameraInfo: CameraInfo): T = CameraInfoExt(cameraInfo) as T
}
