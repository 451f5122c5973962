/*
 * Supplies the zoom component's play views. Landscape gets a new ZoomPlayView wrapping the given
 * PlayView on each call, while portrait returns null, so no zoom view is made in portrait.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.component.zoom.playview.ZoomPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView

class ZoomComponent(fragment: PlayFragment) : ZoomComponentSpec(fragment) {
    override fun createLandscapePlayView(playView: PlayView): ComponentPlayView? {
        return ZoomPlayView(playView)
    }

    override fun createPortraitPlayView(playView: PlayView): ComponentPlayView? {
        return null
    }
}
