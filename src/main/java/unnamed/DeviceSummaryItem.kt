package unnamed

/**
 * 设备摘要信息item
 */
class DeviceSummaryItem(val deviceInfo: DeviceItem)
