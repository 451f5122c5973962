package com.videogo.eventbus;

/** A wireless bridge took its new Wi-Fi and is back on the network. */
public class W2sWifiConfigEvent {

    public final String deviceSerial;

    public W2sWifiConfigEvent(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
