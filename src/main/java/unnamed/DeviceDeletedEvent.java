package unnamed;

/** Posted when a device has been deleted from the account; screens showing it close. */
public class DeviceDeletedEvent {

    public final String deviceSerial;

    public DeviceDeletedEvent(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
