/*
 * Activity extension properties for the repair screen's title bar, image view and text view, each
 * found again by id on every read.
 */
package kotlinx.android.synthetic.main.activity_device_repaire

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.videogo.widget.TitleBar
import unnamed.R

val Activity.title_bar: TitleBar
    get() = findViewById(R.id.title_bar)

val Activity.anim_image: ImageView
    get() = findViewById(R.id.anim_image)

val Activity.count_time_tv: TextView
    get() = findViewById(R.id.count_time_tv)
