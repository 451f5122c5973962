/*
 * Shows the download label until progress is first set, then shows the percent; any progress
 * assignment turns on in-progress mode, and reset restores the label.
 */
package com.hikvision.hikconnect.playback.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import unnamed.R

/** The download button: "Download", then the download's progress while it runs. */
class DownloadButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {

    private var inProgress = false

    /**
     * Any assignment, including 0, switches to in-progress mode; for example, 35 shows "35%".
     */
    var progress = 0
        set(value) {
            field = value
            inProgress = true
            text = "$value%"
        }

    init {
        setText(R.string.common_download)
    }

    fun isInProgress() = inProgress

    fun reset() {
        // Going through the setter briefly shows "0%" and sets inProgress to true, so the two
        // lines after it must follow to undo both.
        progress = 0
        inProgress = false
        setText(R.string.common_download)
    }
}
