package com.oblatix.ezplayer.streamer.source

import com.oblatix.ezplayer.param.CameraParam
import com.oblatix.ezplayer.param.DeviceParam

/** A stream from a camera of a device. */
class DeviceSource(val deviceParam: DeviceParam, val cameraParam: CameraParam) : Source
