/*
 * Fixes max at 10 in init. Once setOnGetSiteClickListener installs its callback, it reports drag
 * changes and the final value to one listener.
 */
package com.hikvision.hikconnect.devicesetting.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/** A volume bar of steps 0 to 10: each move tells the volume, and letting go applies it. */
class TrackBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {

    interface OnSiteClickListener {
        fun onVolumeChanged(progress: Int)

        fun applyVolume(volume: Int)
    }

    init {
        max = MAX_VOLUME
    }

    fun setOnGetSiteClickListener(listener: OnSiteClickListener) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags are reported, so setCurrentSite is not echoed back as a volume
                // change.
                if (fromUser) {
                    listener.onVolumeChanged(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // This fires at every release, even when the value did not change.
                listener.applyVolume(progress)
            }
        })
    }

    fun setCurrentSite(volume: Int) {
        // SeekBar clamps values outside 0..10, so 12 shows as 10.
        progress = volume
    }

    companion object {
        private const val MAX_VOLUME = 10
    }
}
