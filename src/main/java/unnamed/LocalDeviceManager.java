package unnamed;

import com.mcu.iVMS.entity.LocalDevice;

import java.util.ArrayList;
import java.util.List;

/** The devices added by their address on the local network, kept on this phone by local id. */
public class LocalDeviceManager {

    private static final LocalDeviceManager INSTANCE = new LocalDeviceManager();

    private final List<LocalDevice> localDevices = new ArrayList<>();

    public static LocalDeviceManager getInstance() {
        return INSTANCE;
    }

    /** A kept device changed (its login or address): the lists load again. */
    public synchronized void updateDevice(long localId) {
        if (getLocalDevice(localId) != null) {
            LocalInfo.getInstance().setNeedRefresh(true);
        }
    }

    /** The kept device with this local id, or null. */
    public synchronized LocalDevice getLocalDevice(long localId) {
        for (LocalDevice device : localDevices) {
            if (device.getLocalId() == localId) {
                return device;
            }
        }
        return null;
    }
}
