/*
 * Contract for recording: start yields the record and thumbnail paths or PlayerException, and stop
 * reports whether a recording was kept.
 */
package com.oblatix.ezplayer.streamer.player.function

import com.oblatix.ezplayer.error.NoException
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.procedure.Procedure

interface RecordFunction {
    fun startRecord(filePath: String, thumbnailPath: String): Procedure<Array<String>, PlayerException>
    fun stopRecord(): Procedure<Boolean, NoException>
}
