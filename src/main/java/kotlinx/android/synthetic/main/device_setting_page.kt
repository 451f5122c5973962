/*
 * Gives the device settings page's title bar and RecyclerView, looked up with findViewById each
 * time a property is read.
 */
package kotlinx.android.synthetic.main.device_setting_page

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.videogo.widget.TitleBar
import unnamed.R

val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)

val Activity.recycler_view: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recycler_view)
