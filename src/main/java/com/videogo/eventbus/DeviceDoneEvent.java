package com.videogo.eventbus;

/** Posted when adding a device is done, so the device list is shown again. */
public class DeviceDoneEvent {
}
