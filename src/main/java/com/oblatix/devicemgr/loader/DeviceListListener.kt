package com.oblatix.devicemgr.loader

import com.oblatix.devicemgr.model.DeviceInfoExt
import com.oblatix.devicemgr.model.camera.CameraInfoExt

/**
 * Told on the main thread how the device list loader is getting on.
 */
interface DeviceListListener {
    fun onLoadDeviceStart() {}

    /** One page of devices, as the cloud gave it. */
    fun onLoadDevice(deviceList: List<DeviceInfoExt>)

    fun onLoadDeviceError(e: Exception) {}

    fun onLoadCameraStart(deviceSerial: String) {}

    fun onLoadCamera(deviceSerial: String, cameraList: List<CameraInfoExt>) {}

    fun onLoadCameraError(deviceSerial: String, e: Exception) {}

    /** Every page is loaded. */
    fun onFinish() {}
}
