/*
 * Handles the reply to a further page of system messages. It appends the page to MessageStore,
 * gives the whole stored list to the fragment's adapter, and stops the pull-to-refresh spinner on
 * the list owned by the loader's fragment.
 */
package unnamed

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshPinnedSectionListView
import com.videogo.data.PageList
import com.videogo.pre.model.hikconvergence.MessageInfo
import com.videogo.restful.exception.VideoGoNetSDKException

class LoadMoreListener(private val loader: SystemMessageLoader) :
    AsyncListener<PageList<MessageInfo>, VideoGoNetSDKException?>() {

    override fun onResult(
        result: PageList<MessageInfo>?,
        from: From,
    ) {
        // Appends rather than replaces, so the pages build up in the store, and a null result
        // throws here.
        MessageStore.addMessages(result!!.data as ArrayList<MessageInfo>)
        loader.fragment.adapter?.setMessages(MessageStore.messages)
        // Footer loading stays enabled only while the server reports another page.
        loader.fragment.apply {
            (findCachedViewById(MessageR.id.system_message_lv) as PullToRefreshPinnedSectionListView?)?.onRefreshComplete()
            (findCachedViewById(MessageR.id.system_message_lv) as PullToRefreshPinnedSectionListView?)?.setFooterRefreshEnabled(
                result.hasNextPage
            )
        }
    }

    override fun onError(e: VideoGoNetSDKException?) {
        super.onError(e)
        // On failure the footer stays enabled, so the user can pull again to retry.
        loader.fragment.apply {
            (findCachedViewById(MessageR.id.system_message_lv) as PullToRefreshPinnedSectionListView?)?.onRefreshComplete()
            (findCachedViewById(MessageR.id.system_message_lv) as PullToRefreshPinnedSectionListView?)?.setFooterRefreshEnabled(
                true
            )
        }
    }
}
