package unnamed;

/** The door status row of an access-control device in the home list. */
public class DeviceStatusItem {

    public final DeviceItem deviceInfo;

    public DeviceStatusItem(DeviceItem deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
