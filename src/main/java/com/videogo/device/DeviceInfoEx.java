package com.videogo.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.oblatix.devicemgr.model.DeviceSupport;
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo;
import com.oblatix.devicemgr.model.filter.DeviceSwitchType;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.param.DeviceParam;
import com.videogo.exception.CASClientSDKException;
import com.videogo.camera.CameraInfoEx;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.CasDeviceInfo;
import com.videogo.pre.model.device.category.DeviceModel;
import com.videogo.pre.model.user.UserInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import unnamed.UserManager;

import unnamed.ApiClientHolder;
import unnamed.DeviceItem;
import unnamed.CasDeviceInfoCache;

/**
 * The legacy device object that the play screens and the engine share: the engine's parameters of
 * the device, kept up to date from the device data it is made from (one per serial, see
 * DeviceInfoExt.deviceInfoEx).
 */
public class DeviceInfoEx extends DeviceParam implements DeviceItem {

    /** Connection to the device: 1 on the same network, 2 by its public address, else through the CAS server. */
    public int connectionMode;
    public DeviceInfoExt deviceData;
    /** The password the user typed to decrypt the device's pictures. */
    public String decryptPassword;
    /** The switches as last read from the device; a switch not read yet is absent. */
    private final Map<DeviceSwitchType, Boolean> switchStatus = new EnumMap<>(DeviceSwitchType.class);

    public DeviceInfoEx(DeviceInfoExt deviceData) {
        super(deviceData.getDeviceSerial());
        update(deviceData);
    }

    /** Takes the device's current data: its channels and whether it records to the cloud. */
    public void update(DeviceInfoExt deviceData) {
        this.deviceData = deviceData;
        setChannelNumber(deviceData.getDeviceInfo().getChannelNumber());
        setSupportCloudPlay(deviceData.getDeviceSupport().getSupportCloud() == 1);
        setSupportTalk(deviceData.getDeviceSupport().getSupportTalk());
    }

    /** The device's video (safe) password, as the user typed it. */
    public void setSafePassword(String password) {
        setPassword(password);
    }

    /** A password typed to decrypt the device's pictures: it is tried as a key, as the device's own are. */
    public void setDecryptPassword(String password) {
        decryptPassword = password;
        setLocalPassword(password);
    }

    /** Forgets the device SDK login, so the next play logs in again. */
    public void reset() {
        logout();
    }

    public String getDeviceId() {
        return getDeviceSerial();
    }

    public String getBackupHost() {
        return deviceData.getDeviceInfo().getBackupHost();
    }

    public String getBackupPort() {
        return deviceData.getDeviceInfo().getBackupPort();
    }

    @Override
    public String getDeviceKey() {
        return getDeviceSerial();
    }

    /** 1 when the cloud lists the device online, 2 once a play has found it offline. */
    public void setStatus(int status) {
        deviceData.getDeviceInfo().setStatus(status);
    }

    public com.videogo.pre.model.device.DeviceInfoExt getDeviceInfoExt() {
        return getDeviceInfo();
    }

    public String getLocalIp() {
        return getIp();
    }

    public int getLocalPort() {
        return getPort();
    }

    public String getPublicIp() {
        return getIp();
    }

    public int getPublicPort() {
        return getPort();
    }

    public String getProxyIp() {
        return deviceData.getDeviceInfo().getCasIp();
    }

    public int getProxyPort() {
        return deviceData.getDeviceInfo().getCasPort();
    }

    /**
     * Asks the CAS server for the device's entry with the client's operation code and keeps it for
     * the next search; CAS errors come with a 380000 offset.
     */
    public CasDeviceInfo fetchCasDeviceInfo() throws CASClientSDKException {
        CASClient cas = CASClient.getInstance();
        ST_SERVER_INFO server = new ST_SERVER_INFO();
        server.szServerIP = getProxyIp();
        server.nServerPort = getProxyPort();
        List<ST_DEV_INFO> infos = new ArrayList<>();
        if (!cas.getDevOperationCodeEx(server, ApiClientHolder.getOperationCode(), GlobalHolder.globalParam.getSessionId(),
                new String[] {getDeviceSerial()}, 1, infos) || infos.isEmpty()) {
            int error = 380000 + cas.getLastError();
            throw new CASClientSDKException("devInfoList size 0:" + error, error);
        }
        return CasDeviceInfoCache.saveDeviceCache(new CasDeviceInfo(infos.get(0))).local();
    }

    @Override
    public String getDeviceName() {
        return deviceData.getDeviceInfo().getName();
    }

    @Override
    public String getDeviceVersion() {
        return deviceData.getDeviceInfo().getVersion();
    }

    @Override
    public DeviceModel getDeviceModel() {
        return DeviceModel.getDeviceModel(deviceData.getDeviceInfo());
    }

    /** The device's data, with its model: the app's devices are made from the app's device data. */
    public com.videogo.pre.model.device.DeviceInfoExt getDeviceInfo() {
        return (com.videogo.pre.model.device.DeviceInfoExt) deviceData;
    }

    /** The address the device is reached at by its domain. */
    public String getAddress() {
        return getDeviceDomain();
    }

    public String getDeviceDomain() {
        return deviceData.getDeviceInfo().getDeviceDomain();
    }

    /** The domain as kept before an edit of it. */
    public String getOldDomain() {
        return getDeviceDomain();
    }

    /** Takes the configuration the device's web pages wrote (JSON), as the device's login. */
    public void setDeviceConfig(String config) {
        JsonObject json = JsonParser.parseString(config).getAsJsonObject();
        setLoginInfo(json.has("address") ? json.get("address").getAsString() : getIp(),
                json.has("port") ? json.get("port").getAsInt() : getPort(),
                json.has("userName") ? json.get("userName").getAsString() : getUserName());
        if (json.has("password")) {
            setPassword(json.get("password").getAsString());
        }
    }

    public DeviceSupport getDeviceSupport() {
        return deviceData.getDeviceSupport();
    }

    /** The device's states as last kept, or new ones for the device that save() keeps. */
    public DeviceStatusInfo getStatusInfo() {
        DeviceStatusInfo info = deviceData.getStatusInfo();
        if (info == null) {
            info = new DeviceStatusInfo();
            info.setDeviceSerial(getDeviceSerial());
        }
        return info;
    }

    /** Video encryption as the device's status gives it (the cloud's, and the settings' switch). */
    @Override
    public boolean isEncrypt() {
        return getStatusInfo().isEncrypt() == 1;
    }

    @Override
    public String getEncryptPwd() {
        return getStatusInfo().getEncryptPwd();
    }

    public int getAlarmMode() {
        return deviceData.getDeviceInfo().getAlarmMode();
    }

    public Boolean getSwitchStatus(DeviceSwitchType type) {
        return switchStatus.get(type);
    }

    public void setSwitchStatus(DeviceSwitchType type, Boolean on) {
        switchStatus.put(type, on);
    }

    @Override
    public boolean isSupportNewProtocol() {
        return getDeviceSupport().getSupportNewProtocol() == 1;
    }

    /** A device without arming has no defence button. */
    public boolean isDefenceHidden() {
        return getDeviceSupport().getSupportDefence() != 1;
    }

    /** The alarm reminder switch is the owner's: hidden on a shared device. */
    public boolean isRemindSwitchHidden() {
        return isShared();
    }

    /** A shared device opens none of its owner's pages (its entrance settings). */
    public boolean isRestricted() {
        return isShared();
    }

    @Override
    public boolean isOnline() {
        return deviceData.isOnline();
    }

    @Override
    public boolean isShared() {
        String owner = deviceData.getDeviceInfo().getOwner();
        UserInfo user = UserManager.INSTANCE.getUserInfo();
        return owner != null && user != null && !owner.equals(user.getUserId());
    }

    @Override
    public String getSharerName() {
        return deviceData.getDeviceInfo().getOwner();
    }

    /** The title's red dot marks a notice for the device; the cloud sends none in this build. */
    @Override
    public boolean hasRedDot() {
        return false;
    }

    @Override
    public int getChannelCount() {
        return deviceData.getDeviceInfo().getChannelNumber();
    }

    @Override
    public int getCameraCount() {
        return getCameraList().size();
    }

    @Override
    public List<CameraInfoEx> getCameraList() {
        List<CameraInfoEx> cameras = new ArrayList<>();
        for (CameraInfoExt camera : deviceData.<CameraInfoExt>getCameraInfoExts()) {
            cameras.add(camera.getCameraInfoEx());
        }
        return cameras;
    }

    /** The device's cameras, with or without the zero channel. */
    public List<CameraInfoEx> getCameraInfoExList(boolean withZeroChannel) {
        List<CameraInfoEx> cameras = getCameraList();
        if (!withZeroChannel) {
            cameras.removeIf(CameraInfoEx::isZeroChannel);
        }
        return cameras;
    }
}
