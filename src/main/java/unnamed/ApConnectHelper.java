package unnamed;

/** Ends a hotspot setup: the device being set up is forgotten. */
public final class ApConnectHelper {

    private ApConnectHelper() {
    }

    public static void reset() {
        ApConfigManager.setCurrentConfig(null);
    }
}
