/*
 * Declares what a playing stream adds to Streamer: surface binding, snapshots, switching the hard
 * mode, and readouts of video size and status.
 */
package com.oblatix.ezplayer.streamer.player

import com.oblatix.ezplayer.error.NoException
import com.oblatix.ezplayer.procedure.Procedure
import com.oblatix.ezplayer.streamer.Streamer
import java.util.Calendar

interface Player : Streamer {
    fun getStreamFlow(): Long

    fun setPlaySurface(playSurface: Any?)

    fun getOSDTime(): Calendar?
    fun capture(filePath: String): Procedure<Boolean, NoException>
    fun switchToHard(hard: Boolean): Procedure<Unit, NoException>
    fun isHard(): Boolean
    var screenCount: Int
    val videoWidth: Int
    val videoHeight: Int
    /**
     * Example: width 1280 and height 720 yield "w:1280 h:720".
     */
    fun getVideoSizeString(): String = "w:$videoWidth h:$videoHeight"
    val playStatus: Int
}
