package com.videogo.eventbus;

/** Posted when a device's defence status changed: 1 and 2 are armed, anything else disarmed. */
public class UpdateCameraAdapterEvent {

    public final String deviceSerial;

    private final int status;

    public UpdateCameraAdapterEvent(String deviceSerial, int status) {
        this.deviceSerial = deviceSerial;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
