/*
 * Recycler adapter for the linkage message playback page.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.page

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.hikvision.hikconnect.playui.base.page.PlayAdapter
import com.hikvision.hikconnect.playui.linkagemessageplayback.playview.LinkageMessagePlaybackView

/**
 * UI界面播放适配器
 */
class LinkageMessagePlaybackAdapter(context: Context) :
    PlayAdapter(context) {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // viewType is ignored, so every holder wraps a new LinkageMessagePlaybackView built from
        // the adapter's context.
        return ViewHolder(LinkageMessagePlaybackView(context))

    }

}
