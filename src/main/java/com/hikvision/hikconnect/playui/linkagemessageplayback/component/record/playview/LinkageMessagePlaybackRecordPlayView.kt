/*
 * A play-view overlay that makes a record icon blink while recording and, when a recording
 * finishes, shows a thumbnail of the saved file that opens the album when tapped. The init block
 * registers the view as its own record callback and inflates its layout. onStopped starts a
 * one-second message loop on the main-thread handler if the record controller reports recording,
 * and onLoading or notifyRecordFinished stop that loop with removeMessages(1). After a recording
 * finishes, the thumbnail layout is placed according to orientation, and the overlay removes
 * itself from the component after three seconds.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.component.record.playview

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.videogo.util.Utils
import java.io.File
import java.lang.ref.WeakReference
import unnamed.AppConfig
import unnamed.PlaybackResourceIds.IdRes
import unnamed.PlaybackResourceIds.LayoutRes
import unnamed.RecordController
import unnamed.RecordControllerCallback

class LinkageMessagePlaybackRecordPlayView(playView: PlayView) :
    ComponentPlayView(playView), RecordControllerCallback {


    /**
     * Created on first use and bound to the main looper. The handler holds the view only weakly,
     * so queued messages do not keep a discarded view reachable.
     */
    private val handler by lazy {
        InnerHandler(this)
    }

    init {
        addCallback(this)
        setContentView(LayoutRes.linkage_message_playback_record_play_view)
    }

    /**
     * Message 1 posts itself again after each toggle, so blinking goes on until removeMessages(1).
     * If the view has been collected, nothing is reposted and the loop ends by itself.
     */
    private class InnerHandler(view: LinkageMessagePlaybackRecordPlayView) : Handler(Looper.getMainLooper()) {
        private val viewRef = WeakReference(view)
        override fun handleMessage(msg: Message) {
            val view = viewRef.get()
            if (view != null) {
                when (msg.what) {
                    // 录像中每秒切换一次录像图标，形成闪烁
                    1 -> {
                        view.toggleRecordIcon()
                        sendEmptyMessageDelayed(1, 1000)
                    }

                    else -> {}
                }
            }
        }
    }


    override fun notifyRecordStart() {

    }

    override fun notifyRecordStop() {

    }

    override fun notifyRecordReady() {

    }

    override fun notifyRecordError() {

    }


    override fun notifyRecordFinished(filePath: String?, success: Boolean) {
        // The loop must be cancelled before the icon is hidden, or a pending toggle would make the
        // icon visible again.
        handler.removeMessages(1)
        findViewById<ImageView>(IdRes.record_icon).visibility = View.GONE
        // A null or empty path leaves whatever image the thumbnail already shows.
        if (!TextUtils.isEmpty(filePath)) {
            findViewById<ImageView>(IdRes.capture_image).setImageURI(Uri.fromFile(File(filePath)))
        }
        // A tap opens the album list with CLEAR_TOP and removes this overlay at once, without
        // waiting for the timed removal.
        findViewById<FrameLayout>(IdRes.capture_image_layout).setOnClickListener {
            ARouter.getInstance().build("/album/list").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context)
            component.removePlayView(playSource)
        }
        // The flag is cleared before the tip is shown, so the tip appears only on the first finish
        // while the stored flag is true. It hides again after 2 seconds.
        if (AppConfig.showCaptureTip.get() == true) {
            AppConfig.showCaptureTip.set(false)
            findViewById<TextView>(IdRes.capture_tip).visibility = View.VISIBLE
            findViewById<LinearLayout>(IdRes.capture_layout).postDelayed({
                findViewById<TextView>(IdRes.capture_tip)?.visibility = View.GONE
            }, 2000)
        }

        val captureLayout = findViewById<LinearLayout>(IdRes.capture_layout)
        val layoutParams = captureLayout.layoutParams as ViewGroup.MarginLayoutParams?
        layoutParams?.bottomMargin = Utils.dip2px(context, if (isLandscape) 65f else 35f)
        captureLayout.visibility = View.VISIBLE
        // The overlay is removed 3 seconds after the recording finishes, whether or not the user
        // tapped it.
        findViewById<LinearLayout>(IdRes.capture_layout).postDelayed({ component.removePlayView(playSource) }, 3000)
    }

    override fun onStopped() {
        super.onStopped()
        // The icon is shown at once and first toggles after one second. When not recording, the
        // icon is hidden and no loop is started.
        if (recordController?.recording == true) {
            findViewById<ImageView>(IdRes.record_icon).visibility = View.VISIBLE
            handler.sendEmptyMessageDelayed(1, 1000)
        } else {
            findViewById<ImageView>(IdRes.record_icon).visibility = View.GONE
        }
    }

    override fun onLoading() {
        super.onLoading()
        // Loading only stops the blinking, so the icon keeps whatever visibility it had at that
        // moment.
        handler.removeMessages(1)
    }

    private fun toggleRecordIcon() {
        findViewById<ImageView>(IdRes.record_icon).visibility =
            if (findViewById<ImageView>(IdRes.record_icon).visibility == View.VISIBLE)
                View.GONE
            else
                View.VISIBLE
    }

    /**
     * The shared controller viewed as a RecordController. It is null when there is no controller.
     */
    protected val recordController: RecordController?
        get() = controller as RecordController?

    companion object
}
