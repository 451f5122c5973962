/*
 * Extension properties that find this screen's title bar and its RecyclerView by id each time they
 * are read.
 */
package kotlinx.android.synthetic.main.activity_relate_siren_subsystem

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.videogo.widget.TitleBar
import unnamed.R

val Activity.title_bar: TitleBar
    get() = findViewById(R.id.title_bar)

val Activity.rv_subsys: RecyclerView
    get() = findViewById(R.id.rv_subsys)
