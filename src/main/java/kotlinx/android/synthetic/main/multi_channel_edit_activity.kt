/*
 * Title bar, channel RecyclerView and hint label of the multi-channel edit screen, each fetched by
 * findViewById on every read of the property.
 */
package kotlinx.android.synthetic.main.multi_channel_edit_activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.videogo.widget.TitleBar
import unnamed.R

val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)

val Activity.channel_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.channel_rv)

val Activity.hint_tv: TextView
    get() = findViewById<TextView>(R.id.hint_tv)
