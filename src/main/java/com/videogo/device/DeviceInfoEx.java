package com.videogo.device;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.param.DeviceParam;
import com.videogo.exception.CASClientSDKException;
import com.videogo.pre.model.device.CasDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClientHolder;
import unnamed.DeviceItem;
import unnamed.DeviceManager2;

/**
 * The legacy device object that the play screens and the engine share: the engine's parameters of
 * the device, kept up to date from the device data it is made from (one per serial, see
 * DeviceInfoExt.deviceInfoEx).
 */
public class DeviceInfoEx extends DeviceParam implements DeviceItem {

    /** Connection to the device: 1 on the same network, 2 by its public address, else through the CAS server. */
    public int connectionMode;
    public DeviceInfoExt deviceData;

    public DeviceInfoEx(DeviceInfoExt deviceData) {
        super(deviceData.getDeviceSerial());
        update(deviceData);
    }

    /** Takes the device's current data: its channels and whether it records to the cloud. */
    public void update(DeviceInfoExt deviceData) {
        this.deviceData = deviceData;
        setChannelNumber(deviceData.getDeviceInfo().getChannelNumber());
        setSupportCloudPlay(deviceData.getDeviceSupport().getSupportCloud() == 1);
    }

    /** Forgets the device SDK login, so the next play logs in again. */
    public void reset() {
        logout();
    }

    public String getDeviceId() {
        return getDeviceSerial();
    }

    @Override
    public String getDeviceName() {
        return deviceData.getDeviceInfo().getName();
    }

    @Override
    public String getDeviceKey() {
        return getDeviceSerial();
    }

    /** 1 when the cloud lists the device online, 2 once a play has found it offline. */
    @Override
    public boolean isOnline() {
        return deviceData.getDeviceInfo().getStatus() == 1;
    }

    public void setStatus(int status) {
        deviceData.getDeviceInfo().setStatus(status);
    }

    public DeviceInfoExt getDeviceInfoExt() {
        return deviceData;
    }

    public com.oblatix.devicemgr.model.DeviceSupport getDeviceSupport() {
        return deviceData.getDeviceSupport();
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
        return DeviceManager2.saveDeviceCache(new CasDeviceInfo(infos.get(0))).local();
    }
}
