package com.mcu.iVMS.entity;

import com.oblatix.devicemgr.model.DeviceInfo;
import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.videogo.device.DeviceInfoEx;

import unnamed.DeviceItem;

/**
 * A device added by its address on the local network, kept on this phone under a local id.
 */
public class LocalDevice implements DeviceItem {

    private final long localId;
    private final String serial;
    private final String name;
    private final int channelNumber;

    public LocalDevice(long localId, String serial, String name, int channelNumber) {
        this.localId = localId;
        this.serial = serial;
        this.name = name;
        this.channelNumber = channelNumber;
    }

    public long getLocalId() {
        return localId;
    }

    @Override
    public String getDeviceSerial() {
        return serial;
    }

    @Override
    public String getDeviceId() {
        return String.valueOf(localId);
    }

    @Override
    public String getDeviceName() {
        return name;
    }

    @Override
    public String getDeviceKey() {
        return "local-" + localId;
    }

    /** A device on the local network is reached directly, so it counts as online. */
    @Override
    public boolean isOnline() {
        return true;
    }

    /** The player's form of the device. */
    public DeviceInfoEx toDeviceInfoEx() {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceSerial(serial);
        info.setName(name);
        info.setChannelNumber(channelNumber);
        info.setStatus(1);
        return new DeviceInfoEx(new DeviceInfoExt(info));
    }
}
