package unnamed

/**
 * 零通道
 */
class ChannelInfoData constructor(val channel: CameraItem, val device: DeviceItem)
