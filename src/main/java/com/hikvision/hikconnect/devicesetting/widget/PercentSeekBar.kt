/*
 * Wraps a SeekBar whose single callback, installed by setTrackListener, forwards each progress
 * change with a computed thumb x and reports the end of a drag.
 */
package com.hikvision.hikconnect.devicesetting.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/** A slider that tells its listener each move, with the thumb's x on screen, and when it is let go. */
class PercentSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {

    interface TrackListener {
        fun onTrackingStopped()

        fun onProgressChanged(seekBar: SeekBar?, progress: Int, x: Float)
    }

    fun setTrackListener(listener: TrackListener) {
        // This replaces any SeekBar listener set earlier, and nothing is reported before this
        // call.
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The thumb x is the view's x in its parent, plus the left padding, plus the
                // padded track width scaled by progress/max. For example, x 0, padding 10 on each
                // side, width 210 and progress 50 of 100 give 0 + 10 + 190 × 0.5 = 105.
                listener.onProgressChanged(seekBar, progress, x + paddingLeft + (width - paddingLeft - paddingRight) * progress.toFloat() / max)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener.onTrackingStopped()
            }
        })
    }
}
