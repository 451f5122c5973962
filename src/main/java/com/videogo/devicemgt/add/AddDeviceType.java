package com.videogo.devicemgt.add;

/** The kinds of device whose add flow differs. */
public enum AddDeviceType {
    DOORBELL_SECOND_GENERAL,
    AXIOM_HUB
}
