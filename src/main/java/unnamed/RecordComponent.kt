/*
 * Plugs the record feature into a play page. Each playback context gets a RecordPresenter.
 * Landscape and portrait both use the same record play view type, and each call builds a new view
 * around the given PlayView.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.linkagemessageplayback.component.record.playview.LinkageMessagePlaybackRecordPlayView

class RecordComponent(fragment: PlayFragment) : RecordPageController(fragment) {
    override fun createComponent(playbackContext: PlaybackContext): PlayComponent {
        return RecordPresenter(playbackContext)
    }

    override fun createLandscapePlayView(playView: PlayView): ComponentPlayView {
        return LinkageMessagePlaybackRecordPlayView(playView)
    }

    override fun createPortraitPlayView(playView: PlayView): ComponentPlayView {
        return LinkageMessagePlaybackRecordPlayView(playView)
    }
}
