/*
 * Play activity for linkage message playback. Its only customization is supplying a
 * LinkageMessagePlaybackFragment as the play fragment.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.page

import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.page.SimplePlayActivity

/**
 * description：联动消息回放页
 */
class LinkageMessagePlaybackActivity : SimplePlayActivity() {
    override fun createPlayFragment(): PlayFragment {
        return LinkageMessagePlaybackFragment()
    }
}
