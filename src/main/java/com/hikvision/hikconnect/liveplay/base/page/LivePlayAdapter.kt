package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.support.v7.widget.ExViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import unnamed.AppResourceIds
import unnamed.ChannelConfig

/**
 * The live windows: one a channel, filled up to whole pages of the window count with empty places
 * (view type 0).
 * A tap on a window selects it and shows or hides the page's operation bar.
 */
open class LivePlayAdapter(private val context: Context) : LivePlayLayout.Adapter<LivePlayAdapter.ViewHolder>() {

    protected val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    val channels = ArrayList<ChannelConfig>()

    var windowCount = 1

    /** Told of a tap on a window, with its position. */
    var onWindowClick: ((Int) -> Unit)? = null

    open class ViewHolder(val view: View) : ExViewHolder(view), View.OnClickListener {
        internal var onClick: ((Int) -> Unit)? = null

        override fun onClick(v: View) {
            onClick?.invoke(layoutPosition)
        }
    }

    /** Whole pages of the window count: the channels, then empty places. */
    override fun getItemCount() = (Math.max(channels.size, 1) + windowCount - 1) / windowCount * windowCount

    override fun getItemViewType(position: Int) = if (position < channels.size) 1 else POSITION_FILL_VIEW

    override fun acceptsPosition(i: Int) = i < channels.size

    override fun onPositionsChanged(i: Int, i2: Int) {
        java.util.Collections.swap(channels, i, i2)
        notifyItemChanged(i)
        notifyItemChanged(i2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(if (viewType == POSITION_FILL_VIEW) FillView(layoutInflater.inflate(AppResourceIds.layout.live_fill_view, parent, false))
                   else LivePlayView(context))

    /** An empty place: as high as a window, so that each page of windows is whole. */
    private class FillView(fill: View) : FrameLayout(fill.context) {
        init {
            addView(fill, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
            super.onMeasure(widthMeasureSpec, LivePlayView.heightSpec(this, widthMeasureSpec))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.view as? LivePlayView ?: return
        view.bind(channels.getOrNull(position))
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        (holder.view as? LivePlayView)?.let { view ->
            view.onAttached()
            view.active = holder.layoutPosition == ((view.parent as? LivePlayLayout)?.selectedPosition ?: 0)
            holder.onClick = onWindowClick
            view.removeOnClickListener(holder)
            view.addOnClickListener(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        (holder.view as? LivePlayView)?.stopPlay()
    }

    companion object {
        const val TAG = "LivePlayAdapter"
        private const val POSITION_FILL_VIEW = 0
    }
}
