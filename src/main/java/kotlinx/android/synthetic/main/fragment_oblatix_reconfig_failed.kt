/*
 * Retry button and reset tips in a fragment's view, found on each read; the fragment's view must
 * already exist, or view!! throws.
 */
package kotlinx.android.synthetic.main.fragment_oblatix_reconfig_failed

import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.TextView
import unnamed.R

val Fragment.retry_btn: Button
    get() = view!!.findViewById(R.id.retry_btn)

val Fragment.reset_tips: TextView
    get() = view!!.findViewById(R.id.reset_tips)
