package unnamed;

import com.videogo.device.BaseDmInfo;
import com.videogo.pre.model.device.category.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/** A device as the lists show it and the services open it: a cloud device or a local one. */
public interface DeviceItem extends BaseDmInfo {

    /** The id the device is kept under: the serial for a cloud device, the local id for a local one. */
    String getDeviceId();

    String getDeviceName();

    /** The device's firmware version; none for a device that does not tell it. */
    default String getDeviceVersion() {
        return null;
    }

    /** What names the device among those kept on this phone. */
    String getDeviceKey();

    boolean isOnline();

    default boolean isOffline() {
        return !isOnline();
    }

    DeviceModel getDeviceModel();

    /** Whether another user owns the device and shares it with this one. */
    boolean isShared();

    String getSharerName();

    boolean hasRedDot();

    /** The channels the device has, linked or not. */
    int getChannelCount();

    /** The cameras linked to the device's channels, as far as loaded. */
    int getCameraCount();

    /** Whether the device's channels carry their own channel type (3 = zero channel), as a local device's do. */
    default boolean isNewDevice() {
        return false;
    }

    /** The cameras less the zero channel. */
    default List<CameraItem> getCameraListNoZero() {
        List<CameraItem> cameras = new ArrayList<>();
        for (CameraItem camera : getCameraList()) {
            if (!camera.isZeroChannel()) {
                cameras.add(camera);
            }
        }
        return cameras;
    }

    List<? extends CameraItem> getCameraList();

    /** The channels that have a camera linked. */
    default int getLinkedChannelNum() {
        return getCameraList().size();
    }

    /** The name the lists show. */
    default String getName() {
        return getDeviceName();
    }

    /** Whether the user may share the device on: only a device of the user's own. */
    default boolean canShare() {
        return !isShared();
    }

    /** Whether the device has a notice for the user; the cloud gives none here. */
    default boolean hasNotice() {
        return false;
    }

    /** Whether the device carries a tag; the cloud gives none here. */
    default boolean hasTag() {
        return false;
    }

    /** Whether the device's status row has a hint to show; none here. */
    default boolean hasStatusHint() {
        return false;
    }

    /** Whether the device's status row has a warning to show; none here. */
    default boolean hasStatusWarning() {
        return false;
    }

    /** Whether the device opens the newer settings page; no device here says so. */
    default boolean isSupportNewSetting() {
        return false;
    }

    /** Whether the device speaks the newer alarm protocol; a device that does not tell it does not. */
    default boolean isSupportNewProtocol() {
        return false;
    }
}
