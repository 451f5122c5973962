/*
 * Shows a "position/total" label for the play item nearest the centre of the parent PlayFragment's
 * horizontal list. onViewCreated first sets the label height to textViewHeight. Both onViewCreated
 * and resume then find the child whose centre lies closest to the list's centre and write its
 * 1-based position over the adapter's item count. The label is cleared when there is no parent,
 * when there is one item or none, or when no child is laid out. The OrientationHelper is built
 * from the parent's layout manager on first use and cached.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.component.pagination.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.videogo.util.Utils
import unnamed.PlaybackResourceIds.IdRes
import unnamed.PlaybackResourceIds.LayoutRes

open class LinkageMessagePlaybackPaginationPadFragment : ComponentFragment() {

    // Half of the screen height left after the 44dp bar and a 16:9 player at 83% of the screen width
    private val textViewHeight by lazy {
        (((context!!.resources.displayMetrics.heightPixels - Utils.dip2px(
            context,
            44F
        )) - context!!.resources.displayMetrics.widthPixels * 0.83F * 9 / 16).toInt()) / 2
    }

    /**
     * Stays null until getOrientationHelper runs with a parent PlayFragment present, and is then
     * reused.
     */
    private var orientationHelper: OrientationHelper? = null

    companion object {

        /**
         * Returns null when the layout manager has no children. Otherwise it returns the child
         * whose decorated centre is nearest the list centre.
         */
        private fun findCenteredChild(
            manager: RecyclerView.LayoutManager,
            helper: OrientationHelper
        ): View? {
            when {
                manager.childCount == 0 -> return null
                else -> {
                    // With clipToPadding the centre is taken inside the padding. For example,
                    // startAfterPadding 20 and totalSpace 1000 give 520; otherwise it is half of
                    // end.
                    val center = if (manager.clipToPadding) {
                        helper.startAfterPadding + helper.totalSpace / 2
                    } else {
                        helper.end / 2
                    }
                    var closestChild: View? = null
                    var distance = Integer.MAX_VALUE
                    var i = 0
                    val childCount = manager.childCount
                    while (i < childCount) {
                        val child = manager.getChildAt(i)
                        val childCenter =
                            helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
                        val absDistance = Math.abs(childCenter - center)
                        // The strict comparison keeps the earlier child when two are equally
                        // close.
                        if (absDistance < distance) {
                            closestChild = child
                            distance = absDistance
                        }
                        i++
                    }
                    return closestChild
                }
            }

        }
    }

    private fun getOrientationHelper(): OrientationHelper? {
        // The cast requires the parent to be a PlayFragment or null; any other parent type makes
        // it throw.
        if (orientationHelper == null && (parentFragment as PlayFragment?) != null) {
            orientationHelper =
                OrientationHelper.createHorizontalHelper((parentFragment as PlayFragment?)!!.getPlayLayoutManager())
        }
        return orientationHelper
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutRes.linkage_message_playback_pagination_pad_page,
            container, false
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The height is set before the text so the label is sized even when its text ends up
        // empty.
        this.view?.findViewById<TextView>(IdRes.pagination)?.layoutParams?.height =
            textViewHeight
        // Pagination is shown only for more than one item.
        if ((parentFragment as PlayFragment?) != null && (parentFragment as PlayFragment?)!!.playAdapter.itemCount > 1) {
            // Both `!!` require the parent to have a layout manager at this point.
            val v = findCenteredChild(
                (parentFragment as PlayFragment?)!!.getPlayLayoutManager()!!,
                getOrientationHelper()!!
            )
            if (v != null) {
                // The adapter position is 0-based, so the third item of five reads "3/5".
                this.view?.findViewById<TextView>(IdRes.pagination)?.text =
                    "${(v.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition + 1}/${(parentFragment as PlayFragment?)!!.playAdapter.itemCount}"
                return
            }
        }
        // Reached when there is no parent, one item or none, or no centred child.
        this.view?.findViewById<TextView>(IdRes.pagination)?.text = ""
    }

    @SuppressLint("SetTextI18n")
    final override fun resume() {
        super.resume()
        if ((parentFragment as PlayFragment?) != null && (parentFragment as PlayFragment?)!!.playAdapter.itemCount > 1) {
            val v = findCenteredChild(
                (parentFragment as PlayFragment?)!!.getPlayLayoutManager()!!,
                getOrientationHelper()!!
            )
            // A centred child is found only when the list has laid out at least one child.
            if (v != null) {
                view?.findViewById<TextView>(IdRes.pagination)?.text =
                    "${(v.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition + 1}/${(parentFragment as PlayFragment?)!!.playAdapter.itemCount}"
                return
            }
        }
        // Falls back to clearing the label, as in onViewCreated.
        view?.findViewById<TextView>(IdRes.pagination)?.text = ""
    }
}
