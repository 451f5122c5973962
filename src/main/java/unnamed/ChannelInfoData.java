package unnamed;

/** The zero-channel row of a device in the home list. */
public class ChannelInfoData {

    public final CameraItem channel;

    public final DeviceItem device;

    public ChannelInfoData(CameraItem channel, DeviceItem device) {
        this.channel = channel;
        this.device = device;
    }
}
