/*
 * Portrait layout of the main play view for linkage message playback: the init block inflates its
 * own layout, and each abstract view property is looked up by id on every access. A seek bar
 * counts progress and max in whole seconds from the range start, and a text view shows the current
 * time over the end time. The bar accepts touches and shows its thumb only while the operation bar
 * is visible and the play source has an end time. The seek bar layout is shown on play and on
 * record start, and hidden on pause only when there is no controller or playback has stopped.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.playview

import android.annotation.SuppressLint
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.hikvision.hikconnect.library.view.extlayout.ExtLinearLayout
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus
import unnamed.PlaybackResourceIds.IdRes
import unnamed.PlaybackResourceIds.LayoutRes
import java.util.Calendar

class MainPortraitPlayView(playView: PlayView) : MainPlayView(playView) {

    /**
     * Last state applied by setSeekBarEnable. It starts false to match init, which also disables
     * the bar and hides its thumb.
     */
    private var seekBarEnabled = false

    override val cameraName: TextView
        get() = findViewById(IdRes.camera_name)

    override val playButton: ImageButton
        get() = findViewById(IdRes.play_button)

    override val startPlayButton: ImageButton
        get() = findViewById(IdRes.start_play_button)

    override val captureButton: ImageButton
        get() = findViewById(IdRes.capture_button)

    override val recordButtonLayout: ViewGroup
        get() = findViewById(IdRes.record_button_layout)

    override val recordButton: ImageView
        get() = findViewById(IdRes.record_button)

    override val recordingButton: ImageView
        get() = findViewById(IdRes.recording_button)

    override val bottomBar: ExtLinearLayout
        get() = findViewById(IdRes.bottom_bar)

    override val messageImage: ImageView
        get() = findViewById(IdRes.message_image)

    override val messageImageProgress: ViewGroup
        get() = findViewById(IdRes.message_image_progress)

    override val messageImageLayout: ViewGroup
        get() = findViewById(IdRes.message_image_layout)

    private fun setSeekBarEnable(value: Boolean) {
        // Skips repeat calls, so the thumb is not mutated again when nothing changes.
        if (seekBarEnabled == value) return
        seekBarEnabled = value
        if (value) {
            findViewById<SeekBar>(IdRes.seek_bar).isEnabled = true
            // mutate() gives this bar its own thumb drawable, so the alpha change does not reach
            // other views sharing that drawable. Alpha 0xFF makes the thumb fully opaque.
            findViewById<SeekBar>(IdRes.seek_bar).thumb.mutate().alpha = 0xFF
        } else {
            findViewById<SeekBar>(IdRes.seek_bar).isEnabled = false
            findViewById<SeekBar>(IdRes.seek_bar).thumb.mutate().alpha = 0
        }
    }

    // Seek bar progress and max are counted in seconds from the start time
    @SuppressLint("SetTextI18n")
    override fun setTimeRange(
        playbackTime: Calendar?,
        startTime: Calendar?,
        endTime: Calendar?
    ) {
        // With either bound missing, progress and text are cleared but max keeps its last value.
        if (startTime == null || endTime == null) {
            findViewById<SeekBar>(IdRes.seek_bar).progress = 0
            findViewById<TextView>(IdRes.progress_text).text = ""
        } else {
            if (playbackTime != null) {
                // Integer division drops partial seconds. For example, a start of 10:00:00 and a
                // playback time of 10:01:30.700 give progress 90.
                findViewById<SeekBar>(IdRes.seek_bar).progress =
                    ((playbackTime.timeInMillis - startTime.timeInMillis) / 1000).toInt()
            } else {
                findViewById<SeekBar>(IdRes.seek_bar).progress = 0
            }
            // With the same start and an end of 10:02:10, max is 130.
            findViewById<SeekBar>(IdRes.seek_bar).max =
                ((endTime.timeInMillis - startTime.timeInMillis) / 1000).toInt()
            // With no playback time the start time is shown instead, for example
            // "10:00:00/10:02:10".
            findViewById<TextView>(IdRes.progress_text).text =
                "${DateFormat.format(
                    "kk:mm:ss",
                    playbackTime ?: startTime
                )}/${DateFormat.format(
                    "kk:mm:ss",
                    endTime
                )}"
        }
    }

    override fun setOperationBarVisible(visible: Boolean) {
        super.setOperationBarVisible(visible)
        // The seek bar is enabled only when both conditions hold, so an open-ended source never
        // becomes seekable.
        setSeekBarEnable(playSource?.endTime != null && visible)
    }

    override fun onRecordStart() {
        super.onRecordStart()
        findViewById<FrameLayout>(IdRes.seek_bar_layout).visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // A missing controller counts as stopped. A paused but not stopped controller keeps the
        // bar visible.
        if (controller == null || controller?.playStatus == PlayStatus.STOP) {
            findViewById<FrameLayout>(IdRes.seek_bar_layout).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(IdRes.seek_bar_layout).visibility = View.VISIBLE
        }
    }

    override fun onPlay() {
        super.onPlay()
        findViewById<FrameLayout>(IdRes.seek_bar_layout).visibility = View.VISIBLE
    }

    init {
        initViews(LayoutRes.linkage_message_playback_main_portrait_play_view)
        // This max is replaced by setTimeRange once both range ends are known.
        findViewById<SeekBar>(IdRes.seek_bar).max = 130
        findViewById<SeekBar>(IdRes.seek_bar).isEnabled = false
        findViewById<SeekBar>(IdRes.seek_bar).thumb.mutate().alpha = 0
        // Seek bar change events are reported to this instance.
        findViewById<SeekBar>(IdRes.seek_bar).setOnSeekBarChangeListener(this)
    }
}
