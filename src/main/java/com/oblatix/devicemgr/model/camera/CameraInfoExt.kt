package com.oblatix.devicemgr.model.camera

/**
 * A camera as the app uses it, built from its [CameraInfo] by DeviceManager's InitParam.
 */
open class CameraInfoExt(val cameraInfo: CameraInfo) {

    val deviceSerial: String
        get() = cameraInfo.deviceSerial

    val channelNo: Int
        get() = cameraInfo.channelNo

    val cameraId: String?
        get() = cameraInfo.cameraId
}
