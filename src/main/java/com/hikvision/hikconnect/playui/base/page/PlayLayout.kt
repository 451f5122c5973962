/*
 * Hosts play windows as a RecyclerView whose layout manager must be ClickBindable, so each child
 * it adds gets bound to the adapter's selected source and, when it has none, to a cached play
 * controller. Touches are checked against the padded area from getActualRect: a press outside it
 * is not dispatched, and single or double taps inside it go to clickListeners or
 * doubleTapListeners. While isFocusableInTouchMode is false, taps are not detected and scrolling
 * and interception are off. Functions in layoutCallbacks run after the first layout only.
 */
package com.hikvision.hikconnect.playui.base.page

import android.content.Context
import android.graphics.Rect
import android.support.v4.view.GestureDetectorCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.ClickBindable
import unnamed.Logger

/**
 * PlayLayout<br/>
 * 播放窗口容器
 */

open class PlayLayout @JvmOverloads constructor(
        context : Context, attrs : AttributeSet? = null, defStyle : Int = 0
) : RecyclerView(context, attrs, defStyle) {

    companion object {
        private val TAG = PlayLayout::class.simpleName
    }

    /**
     * Set on the first onLayout so layoutCallbacks run once; the list itself is never cleared.
     */
    private var laidOut = false
    /**
     * 默认可以拖动
     */
    var canDragChild = true

    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e : MotionEvent) {}

        override fun onSingleTapUp(e : MotionEvent) : Boolean {
            // Event coordinates are local to this view while getActualRect is in parent
            // coordinates, so left and top are added; with left 100 and paddingLeft 10, a tap at x
            // 5 maps to 105 and misses a rect starting at 110.
            if (getActualRect().contains(e.x.toInt() + left, e.y.toInt() + top)) {
                clickListeners.forEach { it.onClick(this@PlayLayout) }
                return true
            }
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (getActualRect().contains(e.x.toInt() + left, e.y.toInt() + top)) {
                doubleTapListeners.forEach { it.invoke() }
                return true
            }
            return false
        }
    })


    internal val doubleTapListeners = arrayListOf<()->Unit>()

    /**
     * 布局完成监听 只会执行一次
     */
    val layoutCallbacks = arrayListOf<() -> Unit>()

    val clickListeners = arrayListOf<OnClickListener>()

    /**
     * Every holder is cast to PlayAdapter.ViewHolder, so the adapter must create that type.
     */
    override fun getChildViewHolder(view : View) : RecyclerView.ViewHolder = getPlayViewHolder(view)

    override fun setOnClickListener(l : OnClickListener?) {
        // Clicks are delivered through clickListeners by the gesture detector, so a plain click
        // listener is refused with an exception.
        throw IllegalAccessException("please use addOnClickListener")
    }

    /**
     * 获得实际绘制区域
     */
    open fun getActualRect(): Rect {
        return Rect(left + paddingLeft, top + paddingTop, right - paddingRight, bottom - paddingBottom)
    }

    fun getWindowCount(): Int {
        return childCount
    }

    fun getPlayWindowCount(): Int {
        var count = 0
        // Counts only PlayView children whose controller reports isLive; children without a
        // controller are not counted.
        for (i in (0..childCount - 1)) {
            val child = getChildAt(i)
            if (child is PlayView
                    && child.playController?.isLive() == true) {
                count++
            }
        }
        return count
    }

    fun setAdapter(adapter : PlayAdapter?) {
        super.setAdapter(adapter)
    }

    override fun getAdapter(): PlayAdapter? {
        return super.getAdapter() as PlayAdapter?
    }

    override fun setLayoutManager(layout : LayoutManager?) {
        // Null clears the manager; any other manager must be ClickBindable or this throws.
        if (layout != null && layout !is ClickBindable) {
            throw IllegalArgumentException()
        }
        super.setLayoutManager(layout)
        (layout as ClickBindable?)?.setClickListener { view ->
            adapter?.let { adapter ->
                val holder = getPlayViewHolder(view)
                Logger.debug(PlayAdapter.TAG) { "bind view:${holder.itemView} pos:${holder.layoutPosition}" }
                (holder.itemView as? PlayView)?.let { playView ->
                    playView.active = playView.playSource == adapter.getSelectedSource()
                    // A cached controller is taken only for a view that has none and when this
                    // adapter is not the last owner recorded in PlayAdapter; the entry keyed by
                    // the view's source is removed from the cache.
                    if (playView.playController == null
                            && adapter.hashCode() != PlayAdapter.lastControllerOwner)
                        // 从缓存池中获取播放控制器
                        playView.playController = PlayAdapter.controllerCache.remove(playView.playSource)
                }
            }
        }
    }

    override fun onLayout(changed : Boolean, l : Int, t : Int, r : Int, bottom : Int) {
        super.onLayout(changed, l, t, r, bottom)
        if (!laidOut) {
            laidOut = true
            layoutCallbacks.forEach { it() }
        }
    }

    /**
     * Calls super directly, since calling the overridden getChildViewHolder here would recurse
     * forever.
     */
    fun getPlayViewHolder(view : View) = super.getChildViewHolder(view) as PlayAdapter.ViewHolder

    override fun dispatchTouchEvent(ev : MotionEvent) : Boolean {
        if(isFocusableInTouchMode) {
            gestureDetector.onTouchEvent(ev)
        }
        // 按下点不在实际绘制区域内时不分发事件
        return if (getActualRect().contains(ev.x.toInt() + left, ev.y.toInt() + top)
                || ev.actionMasked != MotionEvent.ACTION_DOWN) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return isFocusableInTouchMode && super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if(isFocusableInTouchMode) {
            return super.onTouchEvent(e)
        }
        return false
    }
}
