package com.oblatix.ezplayer.param;

import com.oblatix.ezplayer.common.GlobalHolder;

import java.util.List;

/**
 * What the engine asks of the app: the user, the app's files and settings, its devices and where
 * play traffic is counted. The app hands its implementation to GlobalHolder.init at start.
 */
public abstract class GlobalParam {

    public abstract String getArea();

    public abstract String getSessionId();

    public abstract String getUserId();

    public abstract String getHardwareCode();

    public abstract boolean isLogin();

    public abstract String getAppFilePath();

    public abstract boolean getHardDecodeFirst();

    public abstract String getStreamTimeoutConfig();

    /** The app's device object (as GlobalHolder.convertDevice takes it), or null. */
    public abstract Object getDeviceInfoImpl(String deviceSerial);

    public abstract List<Object> getAllDeviceImpl();

    public abstract Object getCacheDeviceImpl(String deviceSerial);

    public abstract List<Object> getAllCacheDeviceImpl();

    public abstract void onTrafficStatistics(long flow);

    public abstract int getAppType();

    public DeviceParam getDeviceInfo(String deviceSerial) {
        return GlobalHolder.convertDevice(getDeviceInfoImpl(deviceSerial));
    }
}
