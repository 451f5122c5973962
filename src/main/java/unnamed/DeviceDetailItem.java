package unnamed;

/** The alarm-host detail row of a device in the home list. */
public class DeviceDetailItem {

    public final DeviceItem deviceInfo;

    public DeviceDetailItem(DeviceItem deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
