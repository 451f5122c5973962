package com.oblatix.devicemgr.loader;

import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;

import java.util.List;

/**
 * Told on the main thread how the device list loader is getting on, with the app's device and
 * camera models (what the app's InitParam makes of the cloud's records).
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
