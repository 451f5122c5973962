package unnamed

import android.content.res.Configuration
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/**
 * Lays the page out for the screen's orientation: in landscape the video fills the screen and the
 * page's bars hide; in portrait they show again.
 */
class OrientationControlComponent(fragment: LivePlayFragment) : LiveComponentBase(fragment), OrientationAwareComponent {

    override val isPending: Boolean
        get() = false

    private val isLandscape: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun show() {
        siblings.forEach {
            if (it is OrientationSensitive && it is OrientationAwareComponent) {
                if (isLandscape) it.hide() else it.show()
            }
        }
    }

    override fun hide() {}

    override fun shouldShowLandscape() = true

    override fun shouldShowPortrait() = true

    override fun shouldShowOnStart() = true

    override fun needsUpdate() = true
}
