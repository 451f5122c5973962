/*
 * Page controller for the record key that builds a RecordController as its play component but
 * supplies no displayable page. Its support flags start false and nothing here sets them, so the
 * page is not enabled in either orientation.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

open class RecordPageController(fragment: PlayFragment) : PageController(fragment) {
    /**
     * Private and only read in this class, so the getters below return the initial false.
     */
    private var portraitSupported = false
    private var landscapeSupported = false
    private var playbackSupported = false
    private var zoomSupported = false

    final override val key = ComponentKey.RECORD

    final override fun isPortraitEnabled() = portraitSupported

    final override fun isLandscapeEnabled() = landscapeSupported

    fun isPlaybackSupported() = playbackSupported

    fun isZoomSupported() = zoomSupported

    final override val displayType = DisplayType.MULTIPLE

    /**
     * The play component comes from here, separate from the absent on-screen page.
     */
    override fun createComponent(playbackContext: PlaybackContext): PlayComponent {
        return RecordController(playbackContext)
    }

    override fun createPortraitPlayView(view: PlayView): ComponentPlayView? {
        return null
    }

    override fun createLandscapePlayView(view: PlayView): ComponentPlayView? {
        return null
    }

    /**
     * Null components mean updateComponents and dismiss never queue any fragment transaction for
     * this page.
     */
    public final override fun createPortraitComponent(): DisplayableComponent? {
        return null
    }

    public final override fun createLandscapeComponent(): DisplayableComponent? {
        return null
    }
}
