/*
 * Extension properties that look up the device time screen's title bar, page view and tab group by
 * id each time they are read.
 */
package kotlinx.android.synthetic.main.activity_device_time

import android.app.Activity
import android.support.v4.view.ViewPager
import android.widget.RadioGroup
import com.videogo.widget.TitleBar
import unnamed.R

val Activity.title_bar: TitleBar
    get() = findViewById(R.id.title_bar)

val Activity.timeViewPager: ViewPager
    get() = findViewById(R.id.timeViewPager)

val Activity.timeTab: RadioGroup
    get() = findViewById(R.id.timeTab)
