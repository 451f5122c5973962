/*
 * Activity extension properties for the channel list screen, each running a fresh findViewById
 * lookup by id on every read.
 */
package kotlinx.android.synthetic.main.activity_channel_list

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.videogo.widget.TitleBar
import unnamed.R

val Activity.title_bar: TitleBar
    get() = findViewById(R.id.title_bar)

val Activity.rv_channel: RecyclerView
    get() = findViewById(R.id.rv_channel)

/**
 * ly_add and ly_content are typed as plain View, so only View methods reach them without a cast.
 */
val Activity.ly_add: View
    get() = findViewById(R.id.ly_add)

val Activity.tv_add: TextView
    get() = findViewById(R.id.tv_add)

val Activity.tv_error: TextView
    get() = findViewById(R.id.tv_error)

val Activity.ly_content: View
    get() = findViewById(R.id.ly_content)
