/*
 * Declares the pagination part of a play page. It offers no portrait component, and a landscape
 * one only on pads. It supplies no presenter or play views, and it carries prevEnabled and
 * nextEnabled flags. While bound, it listens to the fragment's play layout and calls
 * updateComponents each time scrolling comes to rest. Bind and unbind add and remove the same
 * listener object, so they are meant to be paired.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.linkagemessageplayback.component.pagination.page.LinkageMessagePlaybackPaginationPadFragment
import com.videogo.constant.Constant

class PaginationComponent(fragment: PlayFragment) : PageController(fragment) {
    override fun createPortraitComponent(): DisplayableComponent? = null

    /**
     * Landscape gets the pad pagination fragment only when Constant.IS_PAD is set, so on phones
     * both orientations return null.
     */
    override fun createLandscapeComponent(): DisplayableComponent? = if (Constant.IS_PAD) LinkageMessagePlaybackPaginationPadFragment() else null

    override val key = ComponentKey.PAGINATION
    override val displayType = DisplayType.UNITY
    var prevEnabled = false
    var nextEnabled = false
    override fun isPortraitEnabled() = true
    override fun isLandscapeEnabled() = true

    // Refreshes the components once the list stops scrolling
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Only the change to idle triggers a refresh; dragging and settling states are ignored, so
        // one fling leads to one update.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    updateComponents()
                }
            }
        }
    }

    override fun bindScrollListener() {
        super.bindScrollListener()
        fragment.playLayout.addOnScrollListener(scrollListener)
    }

    override fun unbindScrollListener() {
        super.unbindScrollListener()
        fragment.playLayout.removeOnScrollListener(scrollListener)
    }

    override fun createComponent(playbackContext: PlaybackContext): PlayComponent? = null

    override fun createLandscapePlayView(playView: PlayView): ComponentPlayView? {
        return null
    }

    override fun createPortraitPlayView(playView: PlayView): ComponentPlayView? {
        return null
    }
}
