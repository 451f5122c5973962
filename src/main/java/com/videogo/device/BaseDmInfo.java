package com.videogo.device;

/** What the device lists know of every device and camera: the serial of the device. */
public interface BaseDmInfo {

    String getDeviceSerial();
}
