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

    /** The kept devices, in the order they were added. */
    public synchronized ArrayList<LocalDevice> getLocalDevices() {
        return new ArrayList<>(localDevices);
    }

    /** Keeps the device, in place of a kept one of the same local id. */
    public synchronized void addLocalDevice(LocalDevice device) {
        for (int i = 0; i < localDevices.size(); i++) {
            if (localDevices.get(i).getLocalId() == device.getLocalId()) {
                localDevices.set(i, device);
                return;
            }
        }
        localDevices.add(device);
    }

    /** A local id that no kept device has. */
    public synchronized long nextLocalId() {
        long id = 1;
        for (LocalDevice device : localDevices) {
            id = Math.max(id, device.getLocalId() + 1);
        }
        return id;
    }
}
