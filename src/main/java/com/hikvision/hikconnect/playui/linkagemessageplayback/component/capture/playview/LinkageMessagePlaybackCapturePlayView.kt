/*
 * Capture overlay for linkage message playback: it inflates a layout with the recording icon and
 * watermark hidden, and on each capture update shows the captured image, a one-time tip and the
 * capture strip. Tapping the thumbnail opens the album list and reports the tap for the current
 * play source. Views are found through a per-instance id cache, so repeated lookups for an id read
 * the map. The CaptureCallback hooks are empty, and all drawing is driven by updateCaptureView.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.component.capture.playview

import android.content.Intent
import android.net.Uri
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
import unnamed.AppConfig
import unnamed.CaptureCallback
import unnamed.CaptureComponent
import unnamed.PlaybackResourceIds

class LinkageMessagePlaybackCapturePlayView(playView: PlayView) : ComponentPlayView(playView), CaptureCallback {

    /**
     * Narrows the base controller to CaptureComponent; capturedPath is read from it, and a null
     * controller leaves no path to show.
     */
    override val controller:
            CaptureComponent?
        get() = super.controller as CaptureComponent?

    private var viewCache: HashMap<Int, View>? = null

    init {
        addCallback(this)
        setContentView(PlaybackResourceIds.LayoutRes.linkage_message_playback_record_play_view)

        (getViewById(PlaybackResourceIds.IdRes.record_icon) as ImageView).visibility = View.GONE

        (getViewById(PlaybackResourceIds.IdRes.capture_water_mark) as ImageView).visibility =
            View.GONE

        (getViewById(PlaybackResourceIds.IdRes.capture_tip) as TextView).setText(
            PlaybackResourceIds.StringRes.live_capture_tip
        )

        (getViewById(PlaybackResourceIds.IdRes.capture_image_layout) as FrameLayout).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // CLEAR_TOP closes any activities above an album list already in the task
                    // instead of stacking a second one.
                    ARouter.getInstance().build("/album/list").withFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    ).navigation(context)
                    component.onCaptureClicked(playSource)
                }
            }
        )
    }

    override fun updateCaptureView() {
        super.updateCaptureView()

        // A null or empty path skips the image update, so whatever image was set before stays.
        val path: String? = controller?.capturedPath
        if (!TextUtils.isEmpty(path)) {
            (getViewById(PlaybackResourceIds.IdRes.capture_image) as ImageView).setImageURI(
                Uri.fromFile(
                    File(path!!)
                )
            )
        }

        (getViewById(PlaybackResourceIds.IdRes.capture_image_layout) as FrameLayout).setOnClickListener(
            object : View.OnClickListener {
                // The listener is set again on every update and replaces the one from init with
                // the same behaviour.
                override fun onClick(v: View) {
                    ARouter.getInstance().build("/album/list").withFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    ).navigation(context)
                    component.onCaptureClicked(playSource)
                }
            }
        )

        // the capture tip is shown only once
        if (AppConfig.showCaptureTip.get() == true) {
            // Clearing the shared flag before showing the tip means later updates, in this view or
            // any other that reads the flag, skip it.
            AppConfig.showCaptureTip.set(false)
            var captureTip = getViewById(PlaybackResourceIds.IdRes.capture_tip) as TextView
            captureTip.setVisibility(View.VISIBLE)
            (getViewById(PlaybackResourceIds.IdRes.capture_layout) as LinearLayout).postDelayed(object :
                Runnable {
                // Runs 2000 ms later and hides the tip if the cached lookup still finds it.
                override fun run() {
                    var captureTip =
                        getViewById(PlaybackResourceIds.IdRes.capture_tip) as TextView?
                    if (captureTip != null) {
                        captureTip.visibility = View.GONE
                    }
                }
            }, 2000L)
        }

        // The bottom margin lifts the capture strip: 65 dp in landscape and 35 dp in portrait,
        // converted to pixels for the current density.
        var layoutParams =
            (getViewById(PlaybackResourceIds.IdRes.capture_layout) as LinearLayout).getLayoutParams() as ViewGroup.MarginLayoutParams?
        if (layoutParams != null) {
            if (this.isLandscape) {
                layoutParams.bottomMargin = Utils.dip2px(context, 65.0f)
            } else {
                layoutParams.bottomMargin = Utils.dip2px(context, 35.0f)
            }
        }
        (getViewById(PlaybackResourceIds.IdRes.capture_layout) as LinearLayout).visibility =
            View.VISIBLE
        (getViewById(PlaybackResourceIds.IdRes.capture_layout) as LinearLayout).postDelayed(
            object : Runnable {
                override fun run() {
                    // Each update schedules this call 3000 ms later on the capture strip; it is
                    // the same call that a thumbnail tap makes.
                    component.onCaptureClicked(playSource)
                }
            },
            3000
        )
    }

    /**
     * Fills the cache lazily: the first request for an id calls findViewById and stores the
     * result, and later requests read the map. Nothing in this class ever clears it.
     */
    override fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onCaptureStart() {}

    override fun onCaptureStop() {}

    override fun onCaptured(capturePath: String) {}

    override fun onCaptureFail() {}
}
