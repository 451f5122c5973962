/*
 * Contract for saving a snapshot plus thumbnail, yielding the picture path or PlayerException.
 */
package com.oblatix.ezplayer.streamer.player.function

import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.procedure.Procedure

interface CaptureFunction {
    fun capturePicture(filePath: String, thumbnailPath: String): Procedure<String, PlayerException>
}
