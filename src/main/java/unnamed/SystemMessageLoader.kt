/*
 * Loads the first page of system messages and switches the fragment between its loading, refresh,
 * empty and list states. On success it stores the page in MessageStore and records in AppConfig
 * whether any message exists. It then either shows the list, with the footer enabled when more
 * pages exist, or shows the empty text and removes the server tab from the parent. On failure it
 * shows refresh_layout. The fragment is public because LoadMoreListener uses it to handle later
 * pages.
 */
package unnamed

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshPinnedSectionListView
import com.hikvision.hikconnect.message.MessageTabFragment
import com.hikvision.hikconnect.message.system.SystemMessageFragment
import com.videogo.data.PageList
import com.videogo.pre.model.hikconvergence.MessageInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

class SystemMessageLoader(val fragment: SystemMessageFragment) {

    fun loadMessages() {
        // Always requests page 0, so each call starts again from the first page.
        ConvergenceRepository.getMessageList(0)
            .asyncGet(object : AsyncListener<PageList<MessageInfo>, VideoGoNetSDKException?>() {
                override fun onError(e: VideoGoNetSDKException?) {
                    super.onError(e)
                    // A failed load counts as having no system messages.
                    AppConfig.HAS_SYSTEM_MESSAGE.set(false)
                    // Ends the spinner and leaves only refresh_layout visible; the progress bar,
                    // empty text and list are hidden.
                    fragment.apply {
                        (findCachedViewById(MessageR.id.system_message_lv) as PullToRefreshPinnedSectionListView?)?.onRefreshComplete()
                        (findCachedViewById(MessageR.id.progress_loading) as ProgressBar?)?.visibility = View.GONE
                        (findCachedViewById(MessageR.id.refresh_layout) as RelativeLayout?)?.visibility = View.VISIBLE
                        (findCachedViewById(MessageR.id.empty_tv) as TextView?)?.visibility = View.GONE
                        (findCachedViewById(MessageR.id.system_message_lv) as PullToRefreshPinnedSectionListView?)?.visibility = View.GONE
                    }
                }

                override fun onResult(
                    result: PageList<MessageInfo>?,
                    from: From,
                ) {
                    // Fetches the message count as well, but its result is not used in this
                    // method.
                    ConvergenceRepository.getMessageCount()
                        .asyncGet(object : AsyncListener<Int?, VideoGoNetSDKException?>() {
                            override fun onResult(
                                resultObject: Int?,
                                from: From,
                            ) {
                            }
                        })
                    // Stores true only when the page holds at least one message.
                    AppConfig.HAS_SYSTEM_MESSAGE.set(result?.data?.isNotEmpty())
                    // Replaces the stored messages, unlike LoadMoreListener, which appends.
                    MessageStore.setMessages(result!!.data as ArrayList<MessageInfo>)
                    fragment.apply {
                        (findCachedViewById(MessageR.id.system_message_lv) as PullToRefreshPinnedSectionListView?)?.onRefreshComplete()
                        // With no messages, the empty text is shown and the server tab removed;
                        // this needs the fragment's parent to be a MessageTabFragment, or the cast
                        // throws.
                        if (MessageStore.messages.isEmpty()) {
                            (findCachedViewById(MessageR.id.progress_loading) as ProgressBar?)?.visibility = View.GONE
                            (findCachedViewById(MessageR.id.refresh_layout) as RelativeLayout?)?.visibility = View.GONE
                            (findCachedViewById(MessageR.id.empty_tv) as TextView?)?.visibility = View.VISIBLE
                            (findCachedViewById(MessageR.id.system_message_lv) as PullToRefreshPinnedSectionListView?)?.visibility = View.GONE
                            (fragment.parentFragment as MessageTabFragment).removeServerTab()
                            // Leaves the apply block, so the adapter and the list are not touched.
                            return@apply
                        }
                        // Shows the list, and enables footer loading only while the server reports
                        // another page.
                        fragment.adapter?.setMessages(MessageStore.messages)
                        (findCachedViewById(MessageR.id.progress_loading) as ProgressBar?)?.visibility =
                            View.GONE
                        (findCachedViewById(MessageR.id.refresh_layout) as RelativeLayout?)?.visibility =
                            View.GONE
                        (findCachedViewById(MessageR.id.empty_tv) as TextView?)?.visibility =
                            View.GONE
                        (findCachedViewById(MessageR.id.system_message_lv) as PullToRefreshPinnedSectionListView?)?.visibility =
                            View.VISIBLE
                        (findCachedViewById(MessageR.id.system_message_lv) as PullToRefreshPinnedSectionListView?)?.setFooterRefreshEnabled(
                            result.hasNextPage
                        )
                    }
                }

            })
    }
}
