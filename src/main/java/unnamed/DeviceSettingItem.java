package unnamed;

/** The title row of a device in the home list. */
public class DeviceSettingItem {

    public final DeviceItem deviceInfo;

    public DeviceSettingItem(DeviceItem deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
