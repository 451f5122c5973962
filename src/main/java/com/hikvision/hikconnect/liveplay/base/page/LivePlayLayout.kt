package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

/**
 * The list of play windows. One window is selected: the page's controls act on it. A tap on a
 * window selects it; with swiping off the list keeps still.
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

    override fun onTouchEvent(e: MotionEvent): Boolean = swipeEnabled && super.onTouchEvent(e)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = swipeEnabled && super.onInterceptTouchEvent(e)
}
