package com.videogo.eventbus;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraItem;

/**
 * Asks the channel lists to reload; type tells what changed (0 when unspecified). With type 2 the
 * cameras in cameraList, and with type 3 camera, are no longer checked.
 */
public class RefreshChannelListViewEvent {

    public final int type;

    public final List<CameraItem> cameraList = new ArrayList<>();

    public CameraItem camera;

    public RefreshChannelListViewEvent() {
        this(0);
    }

    public RefreshChannelListViewEvent(int type) {
        this.type = type;
    }

    /** The camera is no longer checked (type 3). */
    public RefreshChannelListViewEvent(CameraItem camera) {
        this(3);
        this.camera = camera;
    }
}
