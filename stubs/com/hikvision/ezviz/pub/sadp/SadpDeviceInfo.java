package com.hikvision.ezviz.pub.sadp;

/**
 * Stand-in for the device search SDK's record of a device that answered on the local network:
 * its full serial (model and serial together), its address and web port.
 */
public class SadpDeviceInfo {

    private String deviceSerialNo;
    private final String fullSerialNo;
    private final String deviceType;
    private final String ipV4Address;
    private final int httpPort;

    public SadpDeviceInfo(String fullSerialNo, String deviceType, String ipV4Address, int httpPort) {
        this.fullSerialNo = fullSerialNo;
        this.deviceType = deviceType;
        this.ipV4Address = ipV4Address;
        this.httpPort = httpPort;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getFullSerialNo() {
        return fullSerialNo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getIpV4Address() {
        return ipV4Address;
    }

    public int getHttpPort() {
        return httpPort;
    }
}
