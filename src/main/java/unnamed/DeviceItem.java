package unnamed;

import com.videogo.device.BaseDmInfo;

/** A device as the lists show it and the services open it: a cloud device or a local one. */
public interface DeviceItem extends BaseDmInfo {

    /** The id the device is kept under: the serial for a cloud device, the local id for a local one. */
    String getDeviceId();

    String getDeviceName();

    /** What names the device among those kept on this phone. */
    String getDeviceKey();

    boolean isOnline();
}
