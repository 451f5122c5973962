package com.hik.mobileutility;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the local-client utility library that reads a LAN access code: the code that a
 * local client shows to hand its devices on. The stand-in's codes read
 * "LANACCESS:name|address|port|user|password;..." (one entry a device).
 */
public final class MobileUtility {

    private static final String PREFIX = "LANACCESS:";
    private static final MobileUtility INSTANCE = new MobileUtility();

    /** One device of an access code. */
    public static final class DeviceEntry {
        public final String name;
        public final String address;
        public final int port;
        public final String user;
        public final String password;

        DeviceEntry(String name, String address, int port, String user, String password) {
            this.name = name;
            this.address = address;
            this.port = port;
            this.user = user;
            this.password = password;
        }
    }

    private MobileUtility() {
    }

    public static MobileUtility getInstance() {
        return INSTANCE;
    }

    /** The devices of an access code; empty when the text is not one. */
    public List<DeviceEntry> getDeviceList(String code) {
        List<DeviceEntry> devices = new ArrayList<>();
        if (code == null || !code.startsWith(PREFIX)) {
            return devices;
        }
        for (String entry : code.substring(PREFIX.length()).split(";")) {
            String[] f = entry.split("\\|", -1);
            if (f.length == 5 && f[2].matches("\\d{1,5}")) {
                devices.add(new DeviceEntry(f[0], f[1], Integer.parseInt(f[2]), f[3], f[4]));
            }
        }
        return devices;
    }
}
