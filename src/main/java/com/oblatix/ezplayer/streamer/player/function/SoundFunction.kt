/*
 * Contract for muting and unmuting playback and reading the requested sound state.
 */
package com.oblatix.ezplayer.streamer.player.function

import com.oblatix.ezplayer.error.NoException
import com.oblatix.ezplayer.procedure.Procedure

interface SoundFunction {
    fun setSoundOpen(open: Boolean): Procedure<Unit, NoException>
    fun isSoundOpen(): Boolean
}
