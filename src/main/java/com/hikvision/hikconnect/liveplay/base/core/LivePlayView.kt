package com.hikvision.hikconnect.liveplay.base.core

import android.content.Context
import android.support.v7.widget.RecyclerView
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

    /** As high as the list's windows are: the width times the layout's aspect ratio. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val ratio = ((parent as? RecyclerView)?.layoutManager as? WindowModeLayoutManager)?.aspectRatio ?: 0.5625f
        val height = (MeasureSpec.getSize(widthMeasureSpec) * ratio).toInt()
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
