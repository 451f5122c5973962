package com.videogo.eventbus;

/** Asks the device settings page to load the device's settings again. */
public class DeviceSettingInfoRefreshEvent {
}
