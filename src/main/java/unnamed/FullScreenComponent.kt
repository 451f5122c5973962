/*
 * Puts a full-screen toggle on the operation bar. The current orientation decides both the
 * button's word and what a click asks for.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/** Turns the page to landscape, the video over the whole screen, and back. */
class FullScreenComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_full_screen_btn) {

    /**
     * This is read from the current configuration, so it changes only after the activity has
     * turned, not when the turn is requested.
     */
    val isFullScreen: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun buttonText() = if (isFullScreen) R.string.live_exit_full_screen else R.string.live_full_screen

    override fun onClick(state: ChannelConfig?) = setFullScreen(!isFullScreen)

    fun setFullScreen(fullScreen: Boolean) {
        // Sensor landscape allows either landscape side. With no attached activity nothing
        // happens.
        fragment.activity?.requestedOrientation = if (fullScreen) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
