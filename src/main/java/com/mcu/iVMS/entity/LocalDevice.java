package com.mcu.iVMS.entity;

import com.oblatix.devicemgr.model.DeviceInfo;
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.pre.model.device.category.DeviceModel;

import java.util.ArrayList;
import java.util.List;
import com.videogo.device.DeviceInfoEx;

import unnamed.DeviceItem;

/**
 * A device added by its address on the local network, kept on this phone under a local id.
 */
public class LocalDevice implements DeviceItem {

    private final long localId;
    private String serial;
    private final String name;
    private final int channelNumber;
    /** The address (or domain) and port the device is reached at, and how it is registered. */
    public String address;
    public int port;
    public DeviceConstant.REG_MODE_TYPE_ENUM regMode;
    private String userName;
    private String password;
    private int loginId = -1;
    /** What the device converts recordings to for playback, and its compression now, once loaded. */
    public com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertAbility convertAbility;
    public com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress deviceCompress;

    public LocalDevice(long localId, String serial, String name, int channelNumber) {
        this.localId = localId;
        this.serial = serial;
        this.name = name;
        this.channelNumber = channelNumber;
    }

    /** A device not kept on the phone (local id -1), reached by its address. */
    public LocalDevice() {
        this(-1, null, null, 0);
    }

    public long getId() {
        return localId;
    }

    public void setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM regMode) {
        this.regMode = regMode;
    }

    public void setDeviceSerial(String serial) {
        this.serial = serial;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The handle of the device network SDK's login, or -1. */
    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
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

    @Override
    public DeviceModel getDeviceModel() {
        return DeviceModel.getDeviceModel(toDeviceInfo());
    }

    /** Added on this phone, so never shared by another account. */
    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public String getSharerName() {
        return null;
    }

    @Override
    public boolean hasRedDot() {
        return false;
    }

    @Override
    public int getChannelCount() {
        return channelNumber;
    }

    @Override
    public int getCameraCount() {
        return channelNumber;
    }

    @Override
    public List<LocalChannel> getCameraList() {
        List<LocalChannel> channels = new ArrayList<>();
        for (int channelNo = 1; channelNo <= channelNumber; channelNo++) {
            channels.add(new LocalChannel(localId, serial == null || serial.isEmpty() ? getDeviceKey() : serial, 1,
                    channelNo, name + " " + channelNo));
        }
        return channels;
    }

    /** Its channels carry their own channel type. */
    @Override
    public boolean isNewDevice() {
        return true;
    }

    /** The channel of this type and number, or null when the device has none. */
    public LocalChannel getChannel(int channelType, int channelNo) {
        for (LocalChannel channel : getCameraList()) {
            if (channel.getChannelType() == channelType && channel.getChannelNo() == channelNo) {
                return channel;
            }
        }
        return null;
    }

    /**
     * The player's form of the device: a device on the local network, played through its device SDK login, whose
     * recordings are on its disk (so a refused login or a day without recordings is told as such).
     */
    public DeviceInfoEx toDeviceInfoEx() {
        DeviceInfo info = toDeviceInfo();
        info.setSupportExt("{\"support_disk\":1}");
        DeviceInfoEx device = new DeviceInfoEx(new com.videogo.pre.model.device.DeviceInfoExt(info));
        DeviceStatusInfo status = device.getStatusInfo();
        status.setDiskNum(1);
        status.save();
        device.setLocal(true);
        device.setLoginInfo(address, port, userName);
        device.setPassword(password);
        return device;
    }

    /** A device added without its serial (by its LAN access code) goes by its key on this phone. */
    private DeviceInfo toDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceSerial(serial == null || serial.isEmpty() ? getDeviceKey() : serial);
        info.setName(name);
        info.setChannelNumber(channelNumber);
        info.setStatus(1);
        return info;
    }
}
