package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

/**
 * The list of play windows, a page of the window count at a time. One window is selected: the page's
 * controls act on it. A tap on a window selects it; a swipe shows the next or the last page; with
 * swiping off the list keeps still.
 */
class LivePlayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /** The play windows' adapter: it says which positions may be selected and hears the selection. */
    abstract class Adapter<VH : ExViewHolder> : RecyclerView.Adapter<VH>() {
        open fun acceptsPosition(i: Int): Boolean = true

        /** The window at [i] is selected. */
        open fun onPositionChanged(i: Int) {}

        /** The windows at [i] and [i2] change places. */
        open fun onPositionsChanged(i: Int, i2: Int) {}

        /** Whether a tap on the holder's window is handled by [handleHolder]. */
        open fun acceptsHolder(vh: VH): Boolean = false

        open fun handleHolder(vh: VH) {}
    }

    var selectedPosition = 0
        private set

    var swipeEnabled = true

    val selectedView: LivePlayView?
        get() = layoutManager?.findViewByPosition(selectedPosition) as? LivePlayView

    /** Selects the window at the position, when the adapter takes it. */
    fun select(position: Int) {
        val adapter = adapter as? Adapter<*> ?: return
        if (position != selectedPosition && adapter.acceptsPosition(position)) {
            selectedPosition = position
            adapter.onPositionChanged(position)
        }
    }

    /** How many windows a page shows. */
    private val windowCount: Int
        get() = (layoutManager as? WindowModeLayoutManager)?.windowMode?.count ?: 1

    init {
        // A swipe moves a whole page of windows.
        object : SnapHelper() {
            override fun calculateDistanceToFinalSnap(manager: LayoutManager, view: View) =
                intArrayOf(0, manager.getDecoratedTop(view) - paddingTop)

            override fun findSnapView(manager: LayoutManager): View? = (0 until manager.childCount).mapNotNull { manager.getChildAt(it) }
                .filter { manager.getPosition(it) % windowCount == 0 }.minByOrNull { Math.abs(manager.getDecoratedTop(it) - paddingTop) }

            override fun findTargetSnapPosition(manager: LayoutManager, velocityX: Int, velocityY: Int): Int {
                val first = (manager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: NO_POSITION
                if (first == NO_POSITION) return NO_POSITION
                val page = first / windowCount + if (velocityY > 0) 1 else 0
                return if (page * windowCount < manager.itemCount) page * windowCount else first - first % windowCount
            }
        }.attachToRecyclerView(this)
    }

    /** As high as one page: a window of the full width, or two rows of two. */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val ratio = (layoutManager as? WindowModeLayoutManager)?.aspectRatio
        super.onMeasure(widthSpec, if (ratio == null) heightSpec
                                   else MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthSpec) * ratio).toInt(), MeasureSpec.EXACTLY))
    }

    override fun onTouchEvent(e: MotionEvent): Boolean = swipeEnabled && super.onTouchEvent(e)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = swipeEnabled && super.onInterceptTouchEvent(e)
}
