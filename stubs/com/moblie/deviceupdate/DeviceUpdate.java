// Stand-in for the device firmware-update SDK (a native library that cannot load here). The app
// only lets it go on quit; the stand-in holds nothing to free.
package com.moblie.deviceupdate;

public class DeviceUpdate {

    private static final DeviceUpdate INSTANCE = new DeviceUpdate();

    public static DeviceUpdate getInstance() {
        return INSTANCE;
    }

    public void unInit() {
    }
}
