// Stand-in for the device network SDK (com.hikvision.netsdk.HCNetSDK). Its stand-in device takes a
// login with an address, a user name and a password and returns a handle; key frames are made for
// a handle that is logged in. Nothing goes over the network.
package com.hikvision.netsdk;

import java.util.HashSet;
import java.util.Set;

public class HCNetSDK {

    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private final Set<Integer> userIds = new HashSet<>();
    private int nextUserId;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    /** Returns the login handle, or -1. */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String userName, String password, NET_DVR_DEVICEINFO_V30 deviceInfo) {
        if (isEmpty(ip) || port <= 0 || port > 65535 || isEmpty(userName) || isEmpty(password)) {
            return -1;
        }
        userIds.add(nextUserId);
        return nextUserId++;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        return userIds.remove(userId);
    }

    public synchronized boolean NET_DVR_MakeKeyFrame(int userId, int channel) {
        return userIds.contains(userId);
    }

    public synchronized boolean NET_DVR_MakeKeyFrameSub(int userId, int channel) {
        return userIds.contains(userId);
    }

    public synchronized boolean NET_DVR_Cleanup() {
        userIds.clear();
        return true;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
