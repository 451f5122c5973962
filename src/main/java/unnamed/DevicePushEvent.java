package unnamed;

/**
 * Posted for a device push the screens show: 2 a call that ended elsewhere, 3 a call hung up. Either
 * ends the call, so it is the device's {@link RingLivePlayEvent}: its ring page closes.
 */
public class DevicePushEvent extends RingLivePlayEvent {

    public final int type;

    public DevicePushEvent(int type, String deviceSerial) {
        super(deviceSerial);
        this.type = type;
    }
}
