package unnamed

import android.view.View
import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment

/**
 * On the door station's live page: turns the door station's camera from its operate bar. In
 * landscape its pad shows and hides with the bar.
 */
class FragmentPtzComponent(fragment: EntranceLivePlayFragment) : PtzComponent(fragment), OrientationLockable, OrientationAwareComponent {

    override val isOrientationLocked: Boolean
        get() = pad != null

    override val isPending: Boolean
        get() = false

    override fun show() {
        pad?.visibility = View.VISIBLE
    }

    override fun hide() {
        pad?.visibility = View.GONE
    }

    override fun shouldShowLandscape() = true

    override fun shouldShowPortrait() = true

    override fun shouldShowOnStart() = false

    override fun needsUpdate() = false
}
