package com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.playview

import com.hikvision.hikconnect.playui.base.playview.PlayView
import unnamed.PlaybackResourceIds.LayoutRes

/** The controls of a window on a pad in landscape, on the same layout as in portrait. */
class MainPadPlayView(playView: PlayView) : MainPlayView(playView) {
    init {
        initViews(LayoutRes.linkage_message_playback_main_portrait_play_view)
    }
}
