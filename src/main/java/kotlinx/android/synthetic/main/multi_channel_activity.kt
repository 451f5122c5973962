/*
 * Extension properties for a multi-channel list screen: a title bar, the channel RecyclerView, two
 * camera connection views, a loading label and four state layouts for loading, failure, normal and
 * no data. Each read calls findViewById again.
 */
package kotlinx.android.synthetic.main.multi_channel_activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.videogo.widget.TitleBar
import unnamed.R

val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)

val Activity.channel_list_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.channel_list_rv)

/**
 * Typed as plain View, as are the layouts below, so callers get only View methods such as
 * visibility without a cast.
 */
val Activity.connect_camera_iv: View
    get() = findViewById<View>(R.id.connect_camera_iv)

val Activity.connect_camera_iv2: View
    get() = findViewById<View>(R.id.connect_camera_iv2)

val Activity.refresh_loading_tv: TextView
    get() = findViewById<TextView>(R.id.refresh_loading_tv)

val Activity.loading_fail_layout: View
    get() = findViewById<View>(R.id.loading_fail_layout)

val Activity.loading_layout: View
    get() = findViewById<View>(R.id.loading_layout)

val Activity.normal_layout: View
    get() = findViewById<View>(R.id.normal_layout)

val Activity.none_data_layout: View
    get() = findViewById<View>(R.id.none_data_layout)
