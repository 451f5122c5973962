/*
 * Builds the controls of one alarm-recording window and keeps them in step with the window's
 * MainController, which it reaches through the component map and registers with as a callback.
 * Subclasses call initViews with their layout. The view getters look up their ids on every read,
 * so they only work after that call. Controller callbacks switch the start button, the alarm
 * picture and its spinner, the play button state and the record buttons. Time updates and seeks
 * count seconds from the source's endTime, falling back to its time.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.playview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.hikvision.hikconnect.library.view.extlayout.ExtLinearLayout
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.DeviceCameraTimeSource
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.videogo.universalimageloader.core.download.DecryptFileInfo
import unnamed.AlarmLogTimeSource
import unnamed.MainController
import unnamed.MainControllerCallback
import unnamed.PlaybackContext
import unnamed.PlaybackResourceIds.IdRes
import java.util.Calendar

/**
 * The controls of one alarm recording window: play and pause, capture, record, the seek bar over
 * the alarm's window and the alarm picture shown until the recording plays.
 */
abstract class MainPlayView(playView: PlayView) : ComponentPlayView(playView), MainControllerCallback,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Each getter calls findViewById on every read, so using one before initViews inflates the
     * layout fails on the non-null type.
     */
    open val cameraName: TextView get() = findViewById(IdRes.camera_name)
    open val playButton: ImageButton get() = findViewById(IdRes.play_button)
    open val startPlayButton: ImageButton get() = findViewById(IdRes.start_play_button)
    open val captureButton: ImageButton get() = findViewById(IdRes.capture_button)
    open val recordButtonLayout: ViewGroup get() = findViewById(IdRes.record_button_layout)
    open val recordButton: ImageView get() = findViewById(IdRes.record_button)
    open val recordingButton: ImageView get() = findViewById(IdRes.recording_button)
    open val bottomBar: ExtLinearLayout get() = findViewById(IdRes.bottom_bar)
    open val messageImage: ImageView get() = findViewById(IdRes.message_image)
    open val messageImageProgress: ViewGroup get() = findViewById(IdRes.message_image_progress)
    open val messageImageLayout: ViewGroup get() = findViewById(IdRes.message_image_layout)

    /**
     * If the window's component is not a MainController, the cast throws; a null controller stays
     * null.
     */
    override val controller: MainController?
        get() = super.controller as MainController?

    override val playSource: DeviceCameraTimeSource?
        get() = super.playSource as? DeviceCameraTimeSource

    /**
     * This is null whenever there is no controller, and every use below then does nothing.
     */
    private val playbackContext: PlaybackContext?
        get() = controller?.playbackContext

    /** Inflates the controls and wires them to the window's controller. */
    protected fun initViews(layoutResId: Int) {
        setContentView(layoutResId)
        // Added through addCallback, this view is registered with the controller when it attaches
        // and removed when it detaches.
        addCallback(this)
        // The name is empty when the source is not a DeviceCameraTimeSource or has no device.
        cameraName.text = playSource?.device?.getDisplayName() ?: ""
        // The alarm's picture shows until its recording plays; it is kept on disk for the password check.
        // Only an encrypted picture (one with a key checksum) is opened with the device's password.
        (playSource as? AlarmLogTimeSource)?.alarmInfo?.let { alarm ->
            ImageLoader.getInstance().displayImage(alarm.alarmPicUrl, messageImage, DisplayImageOptions.Builder().cacheOnDisk(true)
                .extraForDownloader(if (alarm.checkSum.isNullOrEmpty()) null else DecryptFileInfo(alarm.deviceSerial, alarm.checkSum)).build())
        }
        // Both play buttons share this listener.
        val play = View.OnClickListener {
            val context = playbackContext ?: return@OnClickListener
            // The window played becomes the page's current one.
            playView.playLayout?.adapter?.setSelectedSource(playView.playSource)
            // Playing or loading stops; any other status goes through PlaybackHelper.seekToEnd.
            if (context.status == PlayStatus.PLAYING || context.status == PlayStatus.LOADING) {
                context.stop()
            } else {
                PlaybackContext.PlaybackHelper.seekToEnd(context)
            }
        }
        playButton.setOnClickListener(play)
        startPlayButton.setOnClickListener(play)
        // If the capture or record component is absent, the tap does nothing.
        captureButton.setOnClickListener { controller?.captureComponent?.capture() }
        recordButton.setOnClickListener { controller?.recordComponent?.startRecording() }
        recordingButton.setOnClickListener { controller?.recordComponent?.stopRecording() }
        // A tap on the window itself toggles the bottom bar.
        setOnClickListener { setOperationBarVisible(bottomBar.visibility != View.VISIBLE) }
    }

    /** Shows the playing time against the window of the recording, in seconds from its start. */
    open fun setTimeRange(playbackTime: Calendar?, startTime: Calendar?, endTime: Calendar?) {}

    open fun setOperationBarVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the bar gives up its layout space.
        bottomBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // The controller plays its source from endTime (or time) to currentTime (or startTime).
    private fun updateTimeRange() {
        val source = playSource ?: return
        // With no source there is no update; the controller's calendar passes through even when it
        // is null.
        setTimeRange(controller?.getCalendar(), source.endTime ?: source.time, source.currentTime ?: source.startTime)
    }

    /**
     * Every time tick refreshes the range.
     */
    override fun onTimeChanged(time: Int) {
        updateTimeRange()
    }

    override fun onRecordStart() {
        // The start button, the alarm picture and its spinner are hidden, and the play button is
        // marked selected.
        startPlayButton.visibility = View.GONE
        messageImageLayout.visibility = View.GONE
        messageImageProgress.visibility = View.GONE
        playButton.isSelected = true
        setOperationBarVisible(true)
        updateTimeRange()
    }

    override fun onPlay() {
        startPlayButton.visibility = View.GONE
        // The spinner stays over the picture until onRecordStart or onStop hides it.
        messageImageProgress.visibility = View.VISIBLE
    }

    override fun onPause() {
        updateTimeRange()
    }

    override fun onStop() {
        // The play button leaves its selected state, and the start button returns.
        playButton.isSelected = false
        messageImageProgress.visibility = View.GONE
        startPlayButton.visibility = View.VISIBLE
    }

    override fun onStatusChanged(msg: String, state: Boolean) {
        // When state is true, the recording button replaces the record button; when it is false,
        // they swap back.
        recordButton.visibility = if (state) View.GONE else View.VISIBLE
        recordingButton.visibility = if (state) View.VISIBLE else View.GONE
    }

    override fun onFinish() {
        // Resets the buttons to not-recording; the message is not used.
        onStatusChanged("", false)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /** Plays on from the second the bar was dragged to. */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val source = playSource ?: return
        // Cloned so the source's calendar is not changed; for example, an endTime of 10:00:00 and
        // a progress of 90 seek to 10:01:30.
        val time = (source.endTime ?: source.time).clone() as Calendar
        time.add(Calendar.SECOND, seekBar.progress)
        playbackContext?.setDate(time)
    }
}
