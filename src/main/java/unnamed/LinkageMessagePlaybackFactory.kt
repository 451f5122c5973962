/*
 * Page controller for linkage message playback capture. Its component is a
 * LinkageCaptureController, so each capture refreshes the page, and portrait and landscape both
 * get the same capture play view type. Each call builds a new view around the given PlayView.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.linkagemessageplayback.component.capture.playview.LinkageMessagePlaybackCapturePlayView

class LinkageMessagePlaybackFactory(fragment: PlayFragment) : CapturePageController(fragment) {
    override fun createComponent(playbackContext: PlaybackContext) : PlayComponent {
        // Gives a fresh controller for each playback context passed in.
        return LinkageCaptureController(playbackContext)
    }

    override fun createPortraitPlayView(view: PlayView) : ComponentPlayView {
        return LinkageMessagePlaybackCapturePlayView(view)
    }

    override fun createLandscapePlayView(view: PlayView) : ComponentPlayView {
        return LinkageMessagePlaybackCapturePlayView(view)
    }
}
