package com.oblatix.ezplayer.streamer.player

import com.oblatix.ezplayer.error.NoException
import com.oblatix.ezplayer.procedure.Procedure
import com.oblatix.ezplayer.streamer.Streamer
import java.util.Calendar

interface Player : Streamer {
    val streamFlow: Long

    fun setPlaySurface(playSurface: Any?)

    val OSDTime: Calendar
    fun capture(filePath: String): Procedure<Boolean, NoException>
    fun switchToHard(hard: Boolean): Procedure<Unit, NoException>
    val isHard: Boolean
    var screenCount: Int
    val videoWidth: Int
    val videoHeight: Int
    /**
     * For a 1920x1080 video this reads "w:1920 h:1080", built from videoWidth and videoHeight.
     */
    val videoSizeString: String
        get() = "w:$videoWidth h:$videoHeight"
    val playStatus: Int
}
