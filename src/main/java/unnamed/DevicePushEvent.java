package unnamed;

/** Posted for a device push the screens show: 2 a call that ended elsewhere, 3 a call hung up. */
public class DevicePushEvent {

    public final int type;
    public final String deviceSerial;

    public DevicePushEvent(int type, String deviceSerial) {
        this.type = type;
        this.deviceSerial = deviceSerial;
    }
}
