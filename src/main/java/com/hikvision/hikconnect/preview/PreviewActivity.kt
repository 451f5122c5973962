/*
 * Opens the album file named by EXTRA_PATH and shows a picture directly, or shows a video's
 * thumbnail while PlaybackControl plays it. A main-thread ticker writes the played minutes and
 * seconds each second while a control exists. stopPlay cancels the ticker, stops playback and
 * drops the control, and it runs when playback finishes, on delete and on destroy. Delete also
 * posts a PreviewDeleteEvent with the file path on the default EventBus.
 */
package com.hikvision.hikconnect.preview

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.album.AlbumItem
import com.videogo.app.BaseActivity
import com.videogo.exception.InnerException
import com.videogo.widget.TitleBar
import java.io.File
import org.greenrobot.eventbus.EventBus
import unnamed.PlaybackPlayer
import unnamed.PreviewDeleteEvent
import unnamed.R

/**
 * One picture or video of the album (extra [EXTRA_PATH]): a picture shows, a video plays through
 * [PlaybackControl] with the time played, paused and resumed with a tap. Delete removes it and
 * tells the album.
 */
class PreviewActivity : BaseActivity(), PlaybackControl.PlaybackListener {

    private lateinit var item: AlbumItem
    private var control: PlaybackControl? = null
    /**
     * The main looper keeps the ticker's view updates on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val status: TextView
        get() = findViewById(R.id.preview_status)

    private val ticker = object : Runnable {
        override fun run() {
            // With no control the ticker stops rescheduling itself, and stopPlay also removes it.
            val seconds = control?.playbackPosition ?: return
            // For example, 125 seconds passes 2 and 5 into the string.
            status.text = getString(R.string.preview_played, seconds / 60, seconds % 60)
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preview_activity)
        // A missing extra throws at the !! operator.
        item = AlbumItem(File(intent.getStringExtra(EXTRA_PATH)!!))
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(PlaybackControl.getFileName(item.file.path))
        titleBar.addBackButton { finish() }
        findViewById<Button>(R.id.preview_delete).setOnClickListener {
            // Playback is stopped and the ticker cancelled before the file is deleted and the
            // event is posted.
            stopPlay()
            item.delete()
            EventBus.getDefault().post(PreviewDeleteEvent(item.file.path))
            finish()
        }
        val play = findViewById<Button>(R.id.preview_play)
        if (item.isVideo) {
            // A video without a thumbnail sets a null bitmap, which leaves the image empty.
            findViewById<ImageView>(R.id.preview_image).setImageBitmap(item.thumbnail?.let { BitmapFactory.decodeFile(it.path) })
            play.setOnClickListener { togglePause() }
            startPlay()
        } else {
            findViewById<ImageView>(R.id.preview_image).setImageBitmap(BitmapFactory.decodeFile(item.file.path))
            play.visibility = View.GONE
        }
    }

    private fun startPlay() {
        // The control is stored only after startPlayback succeeds, so a failed start leaves
        // control null and the next tap tries again through togglePause.
        val control = PlaybackControl(this, this)
        try {
            control.startPlayback(PlaybackPlayer(item.file.path))
            this.control = control
            handler.post(ticker)
        } catch (e: InnerException) {
            status.setText(R.string.preview_play_fail)
        }
    }

    private fun togglePause() {
        // With no control, from a failed start or finished playback, a tap starts a new playback.
        val control = control ?: return startPlay()
        try {
            // Pauses when playState is 4 and resumes on any other state.
            if (control.playState == 4) control.pause() else control.resume()
        } catch (e: InnerException) {
            status.setText(R.string.preview_play_fail)
        }
    }

    private fun stopPlay() {
        handler.removeCallbacks(ticker)
        control?.stopPlayback()
        control = null
    }

    override fun onMessage(messageCode: PlaybackControl.PlaybackMessage, bundle: Bundle?) {
        // Moved onto the UI thread because it touches views and the ticker.
        runOnUiThread {
            if (messageCode == PlaybackControl.PlaybackMessage.PLAY_FINISHED) {
                // The control is cleared here, so the next tap on play starts over from the
                // beginning.
                stopPlay()
                status.setText(R.string.preview_play_finished)
            }
        }
    }

    override fun onDestroy() {
        // Playback is stopped before super.onDestroy runs.
        stopPlay()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PATH = "com.videogo.EXTRA_FILE_PATH"
    }
}
