package unnamed;

/**
 * The device status tasks (reading a device's state): how many run, and the one screen that hears
 * them. No task of the first commit reports here yet, so the count stays 0.
 */
public class DeviceStatusManager {

    private static final DeviceStatusManager INSTANCE = new DeviceStatusManager();

    /** The screen that hears the tasks, or null. */
    public DeviceStatusListener listener;

    private int runningCount;

    public static DeviceStatusManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getRunningCount() {
        return runningCount;
    }
}
