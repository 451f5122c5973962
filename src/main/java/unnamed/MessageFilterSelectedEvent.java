package unnamed;

/** Posted sticky when the message filter is chosen: a device serial and a message type, "-1" for none. */
public class MessageFilterSelectedEvent {

    public final String deviceSerial;
    public final String messsageType;

    public MessageFilterSelectedEvent(String deviceSerial, String messsageType) {
        this.deviceSerial = deviceSerial;
        this.messsageType = messsageType;
    }
}
