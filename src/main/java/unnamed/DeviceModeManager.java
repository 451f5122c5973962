package unnamed;

/**
 * The registration mode (IP/domain or DDNS) chosen for the local device being added or set up:
 * the scan and device-list pages set it before opening the add and setting screens, which read it.
 */
public class DeviceModeManager {

    private static final DeviceModeManager INSTANCE = new DeviceModeManager();

    private int mode;

    public static DeviceModeManager getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
