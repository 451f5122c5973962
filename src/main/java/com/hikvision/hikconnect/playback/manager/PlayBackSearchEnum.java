package com.hikvision.hikconnect.playback.manager;

/**
 * 录像检索状态 of one playback window.
 */
public enum PlayBackSearchEnum {
    PLAYBACK_SEARCH_INIT,
    PLAYBACK_SEARCHING,
    PLAYBACK_SEARCH_FAIL
}
