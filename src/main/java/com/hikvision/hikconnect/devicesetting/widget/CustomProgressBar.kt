/*
 * Keeps a SeekBar between 0 and 6 and passes it to two optional listeners. The listeners are held
 * in fields, so either may be set before or after init installs the SeekBar callback. Each change
 * of progress goes to the change listener, and the value at the end of a drag goes to the save
 * listener. The owner pushes a level in with setSensitityNum.
 */
package com.hikvision.hikconnect.devicesetting.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * The slider of a motion detection sensitivity, 0 to 6: each move tells the level, and letting go
 * hands the level on to be kept. The level's name is shown as its description.
 */
class CustomProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {

    interface OnGetSensityNumListener {
        fun onSensitivityNumChanged(sensitivityNum: Int)
    }

    interface OnSlideSensitityNumListener {
        fun saveSensitivity(sensitivity: Int)
    }

    private var onGetSensityNumListener: OnGetSensityNumListener? = null
    private var onSlideSensitityNumListener: OnSlideSensitityNumListener? = null

    init {
        // Progress is clamped to 0..6, so setSensitityNum(9) shows 6.
        max = MAX_LEVEL
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This is not filtered by fromUser, so a level set through setSensitityNum is
                // reported here too.
                onGetSensityNumListener?.onSensitivityNumChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only the level where the drag ends is saved.
                onSlideSensitityNumListener?.saveSensitivity(progress)
            }
        })
    }

    fun setOnGetSensityNumListener(listener: OnGetSensityNumListener) {
        onGetSensityNumListener = listener
    }

    fun setmOnSlideSensitityNumListener(listener: OnSlideSensitityNumListener) {
        onSlideSensitityNumListener = listener
    }

    fun setmSensitityLevelStr(level: String) {
        contentDescription = level
    }

    fun setSensitityNum(sensitivity: Int) {
        progress = sensitivity
    }

    companion object {
        private const val MAX_LEVEL = 6
    }
}
