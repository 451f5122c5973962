/*
 * Enumerates the keys that name each pluggable UI component: default play-view overlays, live
 * button bar, title top bar, ring page controls, third-party entrance items and linkage message
 * playback.
 */
package com.hikvision.hikconnect.playui.common

enum class ComponentKey {
    //默认playview
    ALARM, CAPTURE, FISHEYE, INTERCOM, LIMIT, LOCK, MIRROR,
    PAGINATION, PTZ, QUALITY, RECORD, RECOVERY, SAMPLE, SOUND, TRAFFIC, ZOOM,
    //直播buttonbar
    PLAY_BUTTON, PLAY_ALL_BUTTON,
    // title页面topbar
    TITLE, WINDOW_MODE, FULLSCREEN,
    // ringpage
    RING_TITLE, RING_OPERATE, RING_PLAY_BUTTON, ANSWER_BUTTON,
    MICROPHONE_BUTTON, HANGUP_BUTTON, REFUSE_BUTTON, REDUCE_FULLSCREEN, RING_COUNT, RING_MASK,
    // 第三方接入
    ENTRANCE_PLAY, ENTRANCE_CAPTURE, ENTRANCE_INTERCOM, ENTRANCE_OPERATE_BAR,

    // 告警联动信息播放
    LINKAGE_MESSAGE_PLAYBACK
}
