/*
 * Shows a centred no-camera hint over the component layout while the page has no channel state,
 * and takes it away on hide. The hint view is kept in a field so that a repeated show adds it only
 * once and hide can detach it.
 */
package unnamed

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/** Tells that the page has no camera to play; a window's own failure shows on the window. */
class ErrorComponent(fragment: LivePlayFragment) : LiveComponentBase(fragment) {

    private var hint: TextView? = null

    /**
     * A null state means there is no camera to play, so this component is visible only then.
     */
    override fun isVisibleFor(state: ChannelConfig?) = state == null

    override fun onShow(state: ChannelConfig?) {
        // Without a component layout nothing is added and hint stays null, so a later show tries
        // again.
        val layout = fragment.componentManager?.componentLayout ?: return
        if (hint == null) {
            hint = TextView(context).also {
                it.setText(R.string.no_camera_channel)
                it.gravity = Gravity.CENTER
                layout.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
    }

    override fun onHide(state: ChannelConfig?) {
        // Detaches the hint from whatever parent holds it. Clearing the field then lets the next
        // show build a new one.
        hint?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
        hint = null
    }
}
