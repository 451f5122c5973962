/*
 * Main page controller for linkage message playback. Its settings are fixed: the key is the
 * linkage message playback component key, the display type is MULTIPLE, and every flag is true.
 * The component is a MainController. Views and fragments are picked by device form:
 * Constant.IS_PAD selects pad variants for landscape.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.page.MainPadFragment
import com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.page.MainPortraitFragment
import com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.playview.MainLandscapePlayView
import com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.playview.MainPadPlayView
import com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.playview.MainPortraitPlayView
import com.videogo.constant.Constant

class LinkageMessagePlaybackMain(fragment: PlayFragment) : PageController(fragment) {
    private val componentKey = ComponentKey.LINKAGE_MESSAGE_PLAYBACK
    private val showTitle = true
    private val showToolbar = true
    private val allowFullscreen = true
    private val allowSound = true
    override val displayType = DisplayType.MULTIPLE

    override val key get() = componentKey

    /**
     * Returns showTitle, so portrait is always enabled.
     */
    override fun isPortraitEnabled() = showTitle

    /**
     * Returns showToolbar, so landscape is always enabled.
     */
    override fun isLandscapeEnabled() = showToolbar

    fun isFullscreenAllowed() = allowFullscreen

    fun isSoundAllowed() = allowSound

    override fun createComponent(playbackContext: PlaybackContext) : PlayComponent {
        return MainController(playbackContext)
    }

    override fun createPortraitPlayView(view: PlayView) : ComponentPlayView {
        return MainPortraitPlayView(view)
    }

    override fun createLandscapePlayView(view: PlayView) : ComponentPlayView {
        // Tablets get the pad play view; phones get the landscape one.
        return if (Constant.IS_PAD) MainPadPlayView(view) else MainLandscapePlayView(view)
    }

    override fun createPortraitComponent() : DisplayableComponent {
        return MainPortraitFragment()
    }

    override fun createLandscapeComponent() : DisplayableComponent? {
        // Only tablets have a landscape fragment; on phones this gives null.
        return if (Constant.IS_PAD) MainPadFragment() else null
    }
}
