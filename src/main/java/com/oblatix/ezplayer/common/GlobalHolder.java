package com.oblatix.ezplayer.common;

import android.app.Application;

import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.param.GlobalParam;
import com.oblatix.ezplayer.param.RemoteParam;


import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The engine's globals: the app's parameters (set once at start by init), the executors that play,
 * local and remote work run on, the cloud playback tickets and the cameras in a talk.
 */
public class GlobalHolder {

    public static Application application;
    public static GlobalParam globalParam;
    public static RemoteParam remoteParam;
    /** Play tasks; a stop may wait for a start, so they run side by side. */
    public static final ExecutorService playExecutor = Executors.newCachedThreadPool();
    /** Reports and file writes, one after another. */
    public static final ExecutorService localExecutor = Executors.newSingleThreadExecutor();
    /** Calls to the cloud and the devices. */
    public static final ExecutorService remoteExecutor = Executors.newCachedThreadPool();

    private static final ConfigParam configParam = new ConfigParam();
    private static final Map<String, String> cloudPlaybackTickets = new ConcurrentHashMap<>();
    private static final Set<String> talkStates = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private GlobalHolder() {
    }

    /** Called once when the app starts, with the app's own parameter implementations. */
    public static void init(Application app, GlobalParam global, RemoteParam remote) {
        application = app;
        globalParam = global;
        remoteParam = remote;
    }

    public static GlobalParam getGlobalParam() {
        return globalParam;
    }

    public static ConfigParam getConfigParam() {
        return configParam;
    }

    public static ExecutorService getPlayExecutor() {
        return playExecutor;
    }

    public static ExecutorService getLocalExecutor() {
        return localExecutor;
    }

    /** Playback tickets by "serial-channel". */
    public static Map<String, String> getCloudPlaybackTickets() {
        return cloudPlaybackTickets;
    }

    /** "serial-channel" of the cameras in a two-way talk. */
    public static Set<String> getTalkStates() {
        return talkStates;
    }

    /** The engine's parameters of a device the app hands to a play. */
    public static DeviceParam convertDevice(Object device) {
        return (DeviceParam) device;
    }

    public static CameraParam convertCamera(Object camera) {
        return (CameraParam) camera;
    }
}
