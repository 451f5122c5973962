package com.hikvision.ezviz.pub.ap;

/** Stand-in for the Wi-Fi setup SDK's record of a device reached on its own hotspot: address and web port. */
public class ApDeviceInfo {

    private final String ipV4Address;
    private final int httpPort;

    public ApDeviceInfo(String ipV4Address, int httpPort) {
        this.ipV4Address = ipV4Address;
        this.httpPort = httpPort;
    }

    public String getIpV4Address() {
        return ipV4Address;
    }

    public int getHttpPort() {
        return httpPort;
    }
}
