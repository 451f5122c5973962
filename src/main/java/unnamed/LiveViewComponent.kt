package unnamed

import android.content.res.Configuration
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/**
 * A component that owns a view of the page ([viewId]): shown in portrait; in landscape hidden,
 * and shown or hidden again by a tap on the video.
 */
abstract class LiveViewComponent(fragment: LivePlayFragment, private val viewId: Int) :
    LiveComponentBase(fragment), OrientationAwareComponent, OrientationSensitive {

    protected val view: View?
        get() = fragment.view?.findViewById(viewId)

    private val isLandscape: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override val isPending: Boolean
        get() = false

    override fun show() {
        view?.visibility = View.VISIBLE
    }

    override fun hide() {
        view?.visibility = View.GONE
    }

    override fun shouldShowLandscape() = false

    override fun shouldShowPortrait() = true

    override fun shouldShowOnStart() = !isLandscape

    override fun needsUpdate() = false

    override fun isLandscapeEnabled() = true

    override fun isPortraitEnabled() = false
}
