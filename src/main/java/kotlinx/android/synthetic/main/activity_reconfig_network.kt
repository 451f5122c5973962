/*
 * Looks up the network reconfiguration screen's title bar by id on every read.
 */
package kotlinx.android.synthetic.main.activity_reconfig_network

import android.app.Activity
import com.videogo.widget.TitleBar
import unnamed.R

val Activity.title_bar: TitleBar
    get() = findViewById(R.id.title_bar)
