package com.mcu.iVMS.entity.channel;

import com.oblatix.devicemgr.model.camera.CameraInfo;
import com.videogo.camera.CameraInfoEx;
import com.oblatix.devicemgr.model.camera.CameraInfoExt;

import unnamed.CameraItem;

/**
 * A channel of a device added on the local network.
 */
public class LocalChannel implements CameraItem {

    private final String deviceSerial;
    /** The local id its device is kept under on this phone. */
    public final long localDeviceId;
    private final int channelType;
    private final int channelNo;
    private final String name;
    /** The compression chosen for the channel's converted playback; null plays the clear stream. */
    public com.mcu.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress channelCompress;

    public LocalChannel(long localDeviceId, String deviceSerial, int channelType, int channelNo, String name) {
        this.localDeviceId = localDeviceId;
        this.deviceSerial = deviceSerial;
        this.channelType = channelType;
        this.channelNo = channelNo;
        this.name = name;
    }

    @Override
    public String getDeviceSerial() {
        return deviceSerial;
    }

    @Override
    public int getChannelNo() {
        return channelNo;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getChannelType() {
        return channelType;
    }

    @Override
    public String getCameraName() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The device answers on the local network, so its channels count as online. */
    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public int getBatteryPercent() {
        return 0;
    }

    /** The player's form of the channel. */
    public CameraInfoEx toCameraInfoEx() {
        CameraInfo info = new CameraInfo();
        info.setDeviceSerial(deviceSerial);
        info.setChannelNo(channelNo);
        info.setCameraName(name);
        return new CameraInfoEx(new CameraInfoExt(info));
    }
}
