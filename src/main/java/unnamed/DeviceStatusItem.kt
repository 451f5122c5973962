package unnamed

/**
 * 设备状态，门禁等设备
 */
class DeviceStatusItem(val deviceInfo: DeviceItem)
