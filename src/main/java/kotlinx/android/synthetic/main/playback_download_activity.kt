/*
 * Extension properties for the playback download screen: a TextureView for the video, a
 * DoubleSlideSeekBar, a DownloadButton, a play control, a cover image, and loading, error and
 * result views. Each is found by id whenever it is read, so reading one repeatedly repeats the
 * lookup.
 */
package kotlinx.android.synthetic.main.playback_download_activity

import android.app.Activity
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.playback.widget.DownloadButton
import com.videogo.remoteplayback.DoubleSlideSeekBar
import com.videogo.widget.TitleBar
import unnamed.R

/**
 * A TextureView, so the video frame is drawn into a surface texture inside the normal view
 * hierarchy.
 */
val Activity.texture_view: TextureView
    get() = findViewById(R.id.texture_view)
val Activity.title_bar: TitleBar
    get() = findViewById(R.id.title_bar)
val Activity.double_slide_seek_bar: DoubleSlideSeekBar
    get() = findViewById(R.id.double_slide_seek_bar)
val Activity.download_btn: DownloadButton
    get() = findViewById(R.id.download_btn)
/**
 * The play control and the tip and layout views are typed as plain View, so only View methods
 * apply without a cast.
 */
val Activity.play_btn: View
    get() = findViewById(R.id.play_btn)
val Activity.error_tip_layout: View
    get() = findViewById(R.id.error_tip_layout)
val Activity.download_result_tip: View
    get() = findViewById(R.id.download_result_tip)
val Activity.palyback_view_layout: View
    get() = findViewById(R.id.palyback_view_layout)
val Activity.loading_layout: View
    get() = findViewById(R.id.loading_layout)
val Activity.loading_tv: TextView
    get() = findViewById(R.id.loading_tv)
val Activity.cover_image: ImageView
    get() = findViewById(R.id.cover_image)
val Activity.tip_tv: TextView
    get() = findViewById(R.id.tip_tv)
