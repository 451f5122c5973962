package com.oblatix.ezplayer.param.model;

/** Kinds of device the engine treats apart: VIS is a video intercom (door station). */
public enum PlayDeviceType {
    NORMAL,
    VIS
}
