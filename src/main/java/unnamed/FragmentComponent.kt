package unnamed

import android.content.res.Configuration
import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment

/**
 * The door station page's own layout: the operate bar shows under the video in portrait; in
 * landscape it lies over the video, hidden until a tap.
 */
class FragmentComponent(private val entranceFragment: EntranceLivePlayFragment) :
    LiveComponentBase(entranceFragment), ConfigurationChangeListener {

    override fun isVisibleFor(state: ChannelConfig?) = true

    override fun onShow(state: ChannelConfig?) {
        if (state != null) entranceFragment.showOperateBar()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            entranceFragment.hideOperateBar()
        } else {
            entranceFragment.showOperateBar()
        }
    }
}
