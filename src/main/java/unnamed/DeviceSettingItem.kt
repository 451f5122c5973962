package unnamed

/**
 *设备设置item
 */
class DeviceSettingItem(val deviceInfo: DeviceItem)
