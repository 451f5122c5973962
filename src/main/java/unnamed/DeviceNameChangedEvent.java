package unnamed;

/** Posted when a device has been renamed, with its new name, so that titles showing it follow. */
public class DeviceNameChangedEvent {

    public final String deviceName;

    public DeviceNameChangedEvent(String deviceName) {
        this.deviceName = deviceName;
    }
}
