/*
 * Pairs a device with a required main channel and an optional extra channel; without one,
 * CardTwoChannelManager hides the second slot.
 */
package unnamed

/**
 * 两个通道
 */
class TwoChannelCardData {
    val mainChannel: CameraItem
    var extraChannel: CameraItem? = null
    val device: DeviceItem

    constructor(mainChannel: CameraItem, device: DeviceItem) {
        this.mainChannel = mainChannel
        this.device = device
    }

    constructor(mainChannel: CameraItem, extraChannel: CameraItem?, device: DeviceItem) : this(mainChannel, device) {
        this.extraChannel = extraChannel
    }
}
