package com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.playview

import com.hikvision.hikconnect.playui.base.playview.PlayView
import unnamed.PlaybackResourceIds.LayoutRes

/** The controls of a window shown full screen on a phone, on the same layout as in portrait. */
class MainLandscapePlayView(playView: PlayView) : MainPlayView(playView) {
    init {
        initViews(LayoutRes.linkage_message_playback_main_portrait_play_view)
    }
}
