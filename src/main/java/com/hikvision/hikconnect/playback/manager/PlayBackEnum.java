package com.hikvision.hikconnect.playback.manager;

/**
 * 回放状态: what one playback window is doing.
 */
public enum PlayBackEnum {
    /** 停止 */
    PLAYBACK_STOP_STATUS,
    /** 正在检索、连接 */
    PLAYBACK_READY_STATUS,
    /** 正在播放 */
    PLAYBACK_PLAYING_STATUS,
    /** 暂停 */
    PLAYBACK_PAUSE_STATUS
}
