package com.oblatix.devicemgr.loader;

import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.oblatix.devicemgr.model.camera.CameraInfoExt;

import java.util.List;

/**
 * Told on the main thread how the device list loader is getting on.
 */
public interface DeviceListListener {

    default void onLoadDeviceStart() {
    }

    /** One page of devices, as the cloud gave it. */
    void onLoadDevice(List<DeviceInfoExt> deviceList);

    default void onLoadDeviceError(Exception e) {
    }

    default void onLoadCameraStart(String deviceSerial) {
    }

    default void onLoadCamera(String deviceSerial, List<CameraInfoExt> cameraList) {
    }

    default void onLoadCameraError(String deviceSerial, Exception e) {
    }

    /** Every page is loaded. */
    default void onFinish() {
    }
}
