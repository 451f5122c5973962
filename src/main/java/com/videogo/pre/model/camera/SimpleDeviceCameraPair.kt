package com.videogo.pre.model.camera

/** A camera named by its device and channel, as screens pass a selection of cameras between them. */
data class SimpleDeviceCameraPair(
    val deviceSerial: String,
    val deviceDbId: Long,
    val channelNo: Int,
    val channelType: Int,
    val isLocal: Boolean,
) {
    constructor(deviceSerial: String, channelNo: Int) : this(deviceSerial, -1, channelNo, 0, false)
}
