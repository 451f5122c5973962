package com.videogo.pre.model.device;

import com.hik.CASClient.ST_DEV_INFO;

/** A device's entry at the CAS server: its serial and the operation code that lets the client query it. */
public class CasDeviceInfo {
    private String deviceSerial;
    private String operationCode;

    public CasDeviceInfo(ST_DEV_INFO info) {
        this.deviceSerial = info.szDevSerial;
        this.operationCode = info.szOperationCode;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public ST_DEV_INFO toSTDevInfo() {
        ST_DEV_INFO info = new ST_DEV_INFO();
        info.szDevSerial = deviceSerial;
        info.szOperationCode = operationCode;
        return info;
    }
}
