package unnamed;

/** Posted when a door of the device with this serial has been opened or closed. */
public class DoorStatusEvent {

    public final String deviceId;

    public DoorStatusEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
