/*
 * Finds the progress bar in a fragment's view; it throws NullPointerException if the view is
 * absent or lacks that id.
 */
package kotlinx.android.synthetic.main.dialog_user_transferring

import android.support.v4.app.Fragment
import android.widget.ProgressBar
import unnamed.R

val Fragment.transferring_progress: ProgressBar
    get() = view!!.findViewById<ProgressBar>(R.id.transferring_progress)!!
