package com.hikvision.hikconnect.cameralist.playback.line.page

import com.hikvision.hikconnect.cameralist.common.ChannelNameListActivity
import unnamed.R

/** The cameras whose recordings can be played back. */
class PlaybackLineChannelListActivity : ChannelNameListActivity() {

    override val titleRes = R.string.playback_line_title
}
