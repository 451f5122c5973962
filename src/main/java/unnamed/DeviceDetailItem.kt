package unnamed

/**
 * 设备details 数据类型
 */
class DeviceDetailItem(val deviceInfo: DeviceItem)
