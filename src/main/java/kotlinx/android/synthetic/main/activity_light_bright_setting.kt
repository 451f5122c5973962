/*
 * Extension properties giving the brightness screen's title bar, percent seek bar and percent
 * label, each found by id anew whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_light_bright_setting

import android.app.Activity
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.widget.PercentSeekBar
import com.videogo.widget.TitleBar
import unnamed.R

val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)

val Activity.seek_bar: PercentSeekBar
    get() = findViewById<PercentSeekBar>(R.id.seek_bar)

val Activity.tv_percent: TextView
    get() = findViewById<TextView>(R.id.tv_percent)
