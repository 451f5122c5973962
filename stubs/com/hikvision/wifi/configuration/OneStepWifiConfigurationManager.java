package com.hikvision.wifi.configuration;

import android.content.Context;

import cloudstub.AddArea;

/**
 * Stand-in for the one-step Wi-Fi setup SDK: sends the home Wi-Fi's name and password for devices
 * waiting to be set up to hear (the stand-in devices on the local network).
 */
public class OneStepWifiConfigurationManager {

    private final String gatewayAddress;
    private boolean sending;

    public OneStepWifiConfigurationManager(Context context, String gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }

    /** 1: already sending, 2: started, 3: a bad argument. */
    public int startConfig(String ssid, String password) {
        if (ssid == null || ssid.isEmpty() || password == null) {
            return 3;
        }
        if (sending) {
            return 1;
        }
        sending = true;
        AddArea.hearWifiConfig(ssid, password);
        return 2;
    }

    public void stopConfig() {
        sending = false;
    }
}
