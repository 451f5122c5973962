package unnamed

import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.videogo.widget.TitleBar

/** The page's title bar: Back, and the name of the selected window's camera. */
class ToolbarComponent(fragment: LivePlayFragment) : LiveViewComponent(fragment, R.id.title_bar) {

    private var backAdded = false

    override fun onShow(state: ChannelConfig?) {
        val titleBar = view as? TitleBar ?: return
        if (!backAdded) {
            backAdded = true
            titleBar.addBackButton { fragment.activity?.onBackPressed() }
        }
        titleBar.setTitle(state?.camera?.cameraName ?: "")
    }

    override fun isVisibleFor(state: ChannelConfig?) = true
}
