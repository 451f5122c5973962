package unnamed;

/** One channel card of the home list: the camera and the device it belongs to. */
public class ChannelCardData {

    public final DeviceItem deviceItem;

    public final CameraItem cameraItem;

    public ChannelCardData(DeviceItem deviceItem, CameraItem cameraItem) {
        this.deviceItem = deviceItem;
        this.cameraItem = cameraItem;
    }
}
