package unnamed;

import com.hikvision.hikconnect.add.component.wificonfig.ap.ApConfigInfo;

/** The device whose Wi-Fi is being set over its hotspot. */
public final class ApConfigManager {

    private static ApConfigInfo current;

    private ApConfigManager() {
    }

    public static synchronized ApConfigInfo currentConfig() {
        return current;
    }

    public static synchronized void setCurrentConfig(ApConfigInfo config) {
        current = config;
    }
}
