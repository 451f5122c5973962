/*
 * Tells an implementer when a RecyclerView view holder is attached or detached.
 */
package unnamed

import android.support.v7.widget.RecyclerView

interface ViewHolderCallback {
    fun onViewAttached(viewHolder: RecyclerView.ViewHolder)

    fun onViewDetached(viewHolder: RecyclerView.ViewHolder)
}
