package com.videogo.cameralist;

import com.videogo.pre.model.device.category.DeviceModel;

/** What a kind of camera can do. */
public final class CameraUtil {

    private CameraUtil() {
    }

    /** Whether the device has a network port, so that it can also join by cable. */
    public static boolean isSupportNetWork(DeviceModel model) {
        return model == DeviceModel.IPC || model == DeviceModel.DVR || model == DeviceModel.NVR;
    }
}
