/*
 * Contract for enabling or disabling a display region, given the original and current rectangles.
 */
package com.oblatix.ezplayer.streamer.player.function

import android.graphics.RectF

import com.oblatix.ezplayer.error.NoException
import com.oblatix.ezplayer.procedure.Procedure

interface ZoomFunction {
    fun setDisplayRegion(enable: Boolean, original: RectF, current: RectF): Procedure<Unit, NoException>
}
