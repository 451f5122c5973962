/*
 * Carries one device's name, address, port, user and password, as a scanned LAN access code gives
 * them, in a record whose fields never change after construction. Serializable, so a list of them
 * can be passed as the "scanlist" Intent extra that ScanResultActivity reads.
 */
package com.mcu.iVMS.entity;

import com.hik.mobileutility.MobileUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A device that a scanned LAN access code hands on: its name, address and login. */
public class LocalDeviceQRCodeInfo implements Serializable {

    public final String name;
    public final String address;
    public final int port;
    public final String user;
    public final String password;

    public LocalDeviceQRCodeInfo(String name, String address, int port, String user, String password) {
        this.name = name;
        this.address = address;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /**
     * Copies each entry field by field, keeping the size and order of devices. Returns an
     * ArrayList, which is itself Serializable.
     */
    public static ArrayList<LocalDeviceQRCodeInfo> switchToLocalDeviceQRCodeInfos(List<MobileUtility.DeviceEntry> devices) {
        ArrayList<LocalDeviceQRCodeInfo> infos = new ArrayList<>();
        for (MobileUtility.DeviceEntry device : devices) {
            infos.add(new LocalDeviceQRCodeInfo(device.name, device.address, device.port, device.user, device.password));
        }
        return infos;
    }
}
