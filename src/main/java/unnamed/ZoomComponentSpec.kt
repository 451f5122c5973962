/*
 * Page component spec for zoom under `ComponentKey.ZOOM` with unity display type. It builds the
 * zoom controller for a playback context and wraps the play view in a `ZoomPlayView` for both
 * orientations.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.component.zoom.playview.ZoomPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

open class ZoomComponentSpec(fragment: PlayFragment) : BasePageComponent(fragment) {
    /**
     * Always true here, so `createComponent` returns a `RegionZoomController`.
     */
    private val useZoomPlayer = true

    final override val key = ComponentKey.ZOOM
    /**
     * Both zoom flags are constants that are always true.
     */
    val isZoomInAllowed = true
    val isZoomOutAllowed = true
    final override val displayType = DisplayType.UNITY

    /**
     * Either controller is a `ZoomController`, so other components can look it up under
     * `ComponentKey.ZOOM`.
     */
    final override fun createComponent(playbackContext: PlaybackContext): PlayComponent =
            if (useZoomPlayer) RegionZoomController(playbackContext)
            else NoZoomController(playbackContext)

    override fun createPortraitPlayView(playView: PlayView): ComponentPlayView? = ZoomPlayView(playView)

    override fun createLandscapePlayView(playView: PlayView): ComponentPlayView? = ZoomPlayView(playView)


}
