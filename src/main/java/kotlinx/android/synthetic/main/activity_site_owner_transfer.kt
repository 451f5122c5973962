/*
 * Extension properties for the site ownership transfer screen: its title bar, the site, originator
 * and contact labels, a copy icon, a permission checkbox, reject and agree controls, a
 * pull-to-refresh device list and a load failure layout. Each getter calls findViewById on every
 * read and caches nothing, so the content view must be set before any is used.
 */
package kotlinx.android.synthetic.main.activity_site_owner_transfer

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshListView
import com.videogo.widget.TitleBar
import unnamed.R

val Activity.title_bar: TitleBar get() = findViewById(R.id.title_bar)
val Activity.siteIdCopyIv: ImageView get() = findViewById(R.id.siteIdCopyIv)
/**
 * Reject and agree are TextViews rather than Buttons, so click handling is set on them as on any
 * plain view.
 */
val Activity.rejectTv: TextView get() = findViewById(R.id.rejectTv)
val Activity.agreeTv: TextView get() = findViewById(R.id.agreeTv)
val Activity.phoneTv: TextView get() = findViewById(R.id.phoneTv)
val Activity.allPermissionCb: CheckBox get() = findViewById(R.id.allPermissionCb)
val Activity.loadingFailLl: LinearLayout get() = findViewById(R.id.loadingFailLl)
/**
 * The device list is the app library's PullToRefreshListView, not a plain ListView, so its list
 * methods come from that class.
 */
val Activity.devicePlv: PullToRefreshListView get() = findViewById(R.id.devicePlv)
val Activity.originatorLl: LinearLayout get() = findViewById(R.id.originatorLl)
val Activity.originatorTv: TextView get() = findViewById(R.id.originatorTv)
val Activity.developerUserNameTv: TextView get() = findViewById(R.id.developerUserNameTv)
val Activity.siteIdTv: TextView get() = findViewById(R.id.siteIdTv)
val Activity.emailAddressTv: TextView get() = findViewById(R.id.emailAddressTv)
val Activity.siteTv: TextView get() = findViewById(R.id.siteTv)
