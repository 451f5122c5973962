package com.hikvision.hikconnect.liveplay.base.core

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.WindowModeLayoutManager
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.PlayStatus
import unnamed.ChannelConfig
import unnamed.LivePlayController

/**
 * One live window: the play window of the play UI (loading, failure, password) showing a
 * channel's live stream through its [LivePlayController].
 */
open class LivePlayView(context: Context) : PlayView(context, null) {

    var channel: ChannelConfig? = null
        private set

    val liveController: LivePlayController?
        get() = playController as? LivePlayController

    val status: PlayStatus
        get() = playController?.status ?: PlayStatus.STOP

    /** Shows the channel; a playing window stops first when the channel changes. */
    fun bind(config: ChannelConfig?) {
        if (channel != config) {
            playController?.release()
            channel = config
            playSource = config?.source
        }
        if (playController == null) {
            playController = LivePlayController(this)
        }
    }

    fun startPlay() {
        if (playSource != null) {
            playController?.setDate(null)
        }
    }

    fun stopPlay() {
        playController?.release()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightSpec(this, widthMeasureSpec))
    }

    companion object {
        /** As high as the list's windows are: the width times the layout's aspect ratio. */
        fun heightSpec(view: View, widthMeasureSpec: Int): Int {
            val ratio = ((view.parent as? RecyclerView)?.layoutManager as? WindowModeLayoutManager)?.aspectRatio ?: 0.5625f
            return MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) * ratio).toInt(), MeasureSpec.EXACTLY)
        }
    }
}
