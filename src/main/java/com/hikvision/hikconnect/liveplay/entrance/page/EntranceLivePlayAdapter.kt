/*
 * Creates view holders for the entrance live-play list: view type 0 gets a fill view inflated from
 * a layout, and any other view type gets a new EntranceLivePlayView built in code, which is then
 * logged.
 */
package com.hikvision.hikconnect.liveplay.entrance.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.page.LivePlayAdapter
import com.hikvision.hikconnect.liveplay.entrance.core.EntranceLivePlayView
import unnamed.AppResourceIds
import unnamed.Logger

/**
 * Entrance 直播页面的适配器
 */
class EntranceLivePlayAdapter(private val context: Context) : LivePlayAdapter(context) {

    companion object {
        /**
         * This view type selects the fill layout; every other type value falls through to the
         * live-play view branch.
         */
        private const val POSITION_FILL_VIEW = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LivePlayAdapter.ViewHolder {
        val holder: LivePlayAdapter.ViewHolder
        val view: View
        when (viewType) {
            POSITION_FILL_VIEW -> {
                // Inflating with attachToRoot false leaves attaching to the RecyclerView, while
                // parent still supplies the layout params.
                view =
                    layoutInflater.inflate(AppResourceIds.layout.live_fill_view, parent, false)
                holder = LivePlayAdapter.ViewHolder(view)
            }
            else -> {
                view = EntranceLivePlayView(context)
                holder = LivePlayAdapter.ViewHolder(view)
            }
        }

        Logger.debug(LivePlayAdapter.TAG) { "onCreateViewHolder view:${holder.view}" }

        return holder
    }
}
