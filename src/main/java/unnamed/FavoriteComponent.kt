/*
 * Puts an add-to-favourites button on a live page's operation bar. A click opens the channel-list
 * activity in its list mode; no channel is passed along.
 */
package unnamed

import android.content.Intent
import com.hikvision.hikconnect.cameralist.collection.line.page.CollectionLineChannelListActivity
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

/** Opens the page that makes a favourites group of cameras, when the page was opened allowing it. */
class FavoriteComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_favourite_btn) {

    /**
     * Hidden when there is no channel. On a MainLivePlayFragment whose supportFavorite is false it
     * is hidden too; any other page type shows it, because a failed cast gives null, which is not
     * false.
     */
    override fun isVisibleFor(state: ChannelConfig?) =
        state != null && (fragment as? MainLivePlayFragment)?.supportFavorite != false

    override fun buttonText() = R.string.live_add_favourite

    override fun onClick(state: ChannelConfig?) {
        val intent = Intent(context, CollectionLineChannelListActivity::class.java)
        // The extra is always true, and the clicked state is not passed on.
        intent.putExtra("com.videogoEXTRA_LIST_TYPE", true)
        fragment.startActivity(intent)
    }
}
