/*
 * Plugs the app's own device and camera wrappers into the device manager, so the DeviceInfo and
 * CameraInfo it converts through these hooks come back as the subclasses the screens read.
 */
package com.videogo.pre.model

import com.oblatix.devicemgr.InitParam
import com.oblatix.devicemgr.model.DeviceInfo
import com.oblatix.devicemgr.model.camera.CameraInfo
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt

/** DeviceManager's parameters for the app: devices and cameras come as the screens' own classes. */
class AppInitParam : InitParam() {

    /**
     * The cast is unchecked: T must be this DeviceInfoExt or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : com.oblatix.devicemgr.model.DeviceInfoExt> convertDeviceInfoExt(deviceInfo: DeviceInfo): T =
        DeviceInfoExt(deviceInfo) as T

    @Suppress("UNCHECKED_CAST")
    override fun <T : com.oblatix.devicemgr.model.camera.CameraInfoExt> convertCameraInfoExt(cameraInfo: CameraInfo): T =
        CameraInfoExt(cameraInfo) as T
}
