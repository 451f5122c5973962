package com.videogo.pre.model.camera

import com.oblatix.devicemgr.model.camera.CameraInfo
import com.videogo.camera.CameraInfoEx

/** A camera as the screens use it: its data and the legacy camera object the player takes. */
class CameraInfoExt(cameraInfo: CameraInfo) : com.oblatix.devicemgr.model.camera.CameraInfoExt(cameraInfo) {

    val cameraInfoEx by lazy { CameraInfoEx(this) }
}
