package com.hikvision.hikconnect.playui.common

/**
 * The state of one play window's controller.
 */
enum class PlayStatus {
    STOP, LOADING, PLAYING, ENCRYPT, FAILURE, PAUSE
}
