/*
 * Extension properties that fetch the views of the authorization request screen from an Activity
 * by id. Each read runs findViewById again on the Activity's current content and nothing is
 * cached, so a read before setContentView finds no view.
 */
package kotlinx.android.synthetic.main.activity_auth_request

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshListView
import com.videogo.widget.TitleBar
import unnamed.R

/**
 * title_bar is declared in other screen packages too, and the import decides which one a caller
 * gets.
 */
val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)
val Activity.devicePlv: PullToRefreshListView get() = findViewById(R.id.devicePlv)
val Activity.rejectTv: TextView get() = findViewById(R.id.rejectTv)
val Activity.agreeTv: TextView get() = findViewById(R.id.agreeTv)
val Activity.finishBtn: Button get() = findViewById(R.id.finishBtn)
val Activity.allPermissionCb: CheckBox get() = findViewById(R.id.allPermissionCb)
val Activity.waitPb: ProgressBar get() = findViewById(R.id.waitPb)
val Activity.waitRl: RelativeLayout get() = findViewById(R.id.waitRl)
val Activity.transferCompleteRl: RelativeLayout get() = findViewById(R.id.transferCompleteRl)
