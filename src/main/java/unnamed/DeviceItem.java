package unnamed;

import com.videogo.device.BaseDmInfo;

/** A device as the lists show it and the services open it: a cloud device or a local one. */
public interface DeviceItem extends BaseDmInfo {
}
