package unnamed;

/** Which devices and cameras a list shows as chosen. */
public interface CardStyleConfig {

    boolean isSelected(DeviceItem device);

    boolean isCameraSelected(CameraItem camera);
}
