// Stand-in for the device network SDK (com.hikvision.netsdk.HCNetSDK). Its devices are those of the
// cloud stand-in's data that it reaches (a device's "netSdk"): one takes a login with its address,
// port, user name and password and returns a handle, and a login it refuses gets -1; key frames are made for
// a handle that is logged in, and it keeps the compression a channel's recordings are converted to
// for playback, among those it offers. Nothing goes over the network.
package com.hikvision.netsdk;

import cloudstub.CloudStubServer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HCNetSDK {

    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private final Set<Integer> userIds = new HashSet<>();
    private int nextUserId;
    /** What the stand-in device converts recordings to: resolutions (lines), frame rates (fps), bit rates (kbps). */
    private static final int[][] PLAYBACK_CONVERT_ABILITY = {{288, 576, 720}, {5, 15, 25}, {256, 512, 1024, 2048}};
    /** The playback compression each channel was set to, by handle and channel. */
    private final Map<String, int[]> playbackCompress = new HashMap<>();

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    /** Returns the login handle, or -1. */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String userName, String password, NET_DVR_DEVICEINFO_V30 deviceInfo) {
        if (!CloudStubServer.netSdkLogin(ip, port, userName, password)) {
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

    /** The conversion ability {resolutions, frame rates, bit rates} for a channel, or null for a handle not logged in. */
    public synchronized int[][] NET_DVR_GetPlaybackConvertAbility(int userId, int channel) {
        return userIds.contains(userId) ? PLAYBACK_CONVERT_ABILITY : null;
    }

    /** The channel's playback compression {resolution, frame rate, bit rate}: the highest of each until one is set. */
    public synchronized int[] NET_DVR_GetPlaybackCompress(int userId, int channel) {
        if (!userIds.contains(userId)) {
            return null;
        }
        int[] set = playbackCompress.get(userId + "/" + channel);
        return set != null ? set.clone() : new int[] {720, 25, 2048};
    }

    /** Sets it; refused for a handle not logged in or a value the device does not offer. */
    public synchronized boolean NET_DVR_SetPlaybackCompress(int userId, int channel, int[] compress) {
        if (!userIds.contains(userId)) {
            return false;
        }
        for (int i = 0; i < PLAYBACK_CONVERT_ABILITY.length; i++) {
            int[] offered = PLAYBACK_CONVERT_ABILITY[i];
            int k = 0;
            while (k < offered.length && offered[k] != compress[i]) {
                k++;
            }
            if (k == offered.length) {
                return false;
            }
        }
        playbackCompress.put(userId + "/" + channel, compress.clone());
        return true;
    }
}
