/*
 * Linear layout manager for the playback page, with its direction taken from
 * Constant.HORIZONTAL_PLAY_LAYOUT when it is constructed.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.page

import android.content.Context
import android.content.res.Configuration
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hikvision.hikconnect.playui.base.page.layoutmanager.LinearLayoutManager
import com.videogo.constant.Constant

class LinkageMessagePlaybackLayoutManager(private val context: Context) :
    LinearLayoutManager(context, if (Constant.HORIZONTAL_PLAY_LAYOUT) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL) {
    /**
     * In horizontal mode each default item is stretched to the full height of the parent.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return super.generateDefaultLayoutParams().apply {
            if (Constant.HORIZONTAL_PLAY_LAYOUT) {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Vertical scrolling is off only in landscape. The orientation is read on every call, so a
     * rotation takes effect without rebuilding the manager.
     */
    override fun canScrollVertically(): Boolean {
        return context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

}
