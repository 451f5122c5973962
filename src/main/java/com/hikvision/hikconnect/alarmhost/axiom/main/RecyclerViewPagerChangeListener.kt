/*
 * Turns scrolling of a RecyclerView paged by a PagerSnapHelper into page-change callbacks. Each
 * time scrolling comes to rest, it asks the snap helper for the snapped view and takes that view's
 * adapter position. It passes the position to OnPageChangedListener only when it differs from the
 * last one passed.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

import unnamed.Logger

class RecyclerViewPagerChangeListener : RecyclerView.OnScrollListener {

    private val snapHelper: PagerSnapHelper
    private val listener: OnPageChangedListener
    /**
     * Last reported position; the initial -1 makes the first settle report, even for page 0.
     */
    var oldPosition: Int = -1

    constructor(
        snapHelper: PagerSnapHelper,
        listener: OnPageChangedListener
    ) : super() {
        this.snapHelper = snapHelper
        this.listener = listener
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }

        val layoutManager = recyclerView.layoutManager
        val snapView: View? = snapHelper.findSnapView(layoutManager)
        // When findSnapView returns null, position 0 is used; the layoutManager must be set, or !!
        // throws.
        val position = if (snapView != null) {
            layoutManager!!.getPosition(snapView)
        } else {
            0
        }

        Logger.logDebug("RecyclerViewPager", "mOldPosition=${oldPosition}" + ",position=${position}")

        // Runs on every settle, so this check keeps repeated settles on one page from
        // firing again.
        if (oldPosition != position) {
            oldPosition = position
            listener.onPageChanged(position)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    interface OnPageChangedListener {

        fun onPageChanged(position: Int)
    }
}
