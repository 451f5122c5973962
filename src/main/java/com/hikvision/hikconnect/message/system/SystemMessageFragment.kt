package com.hikvision.hikconnect.message.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshPinnedSectionListView
import com.hikvision.hikconnect.message.MessageTabFragment
import com.videogo.app.BaseFragment
import com.videogo.eventbus.SystemMsgRefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CheckableFragment
import unnamed.ConvergenceRepository
import unnamed.LoadMoreListener
import unnamed.R
import unnamed.SystemMessageAdapter
import unnamed.SystemMessageLoader

/**
 * The message tab's system page: the sites' messages to the account, a page at a time; a pull
 * down loads the first page again, a pull up the next.
 */
class SystemMessageFragment : BaseFragment(), CheckableFragment {

    var adapter: SystemMessageAdapter? = null
    private val loader = SystemMessageLoader(this)
    private var page = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.message_system_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = SystemMessageAdapter(view.context)
        val list = view.findViewById<PullToRefreshPinnedSectionListView>(R.id.system_message_lv)
        list.setAdapter(adapter)
        list.mode = IPullToRefresh.Mode.BOTH
        list.setOnRefreshListener(IPullToRefresh.OnRefreshListener { _, headerOrFooter ->
            if (headerOrFooter) {
                loadFirstPage()
            } else {
                ConvergenceRepository.getMessageList(++page).asyncGet(LoadMoreListener(loader))
            }
        })
        view.findViewById<View>(R.id.refresh_layout).setOnClickListener { loadFirstPage() }
        EventBus.getDefault().register(this)
        loadFirstPage()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /** A view of the page by id, as the loader reaches them; null before the page has its views. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    private fun loadFirstPage() {
        page = 0
        loader.loadMessages()
    }

    override fun setCheckMode(checkMode: Boolean) {
    }

    /** The system messages have no delete: the tab's Edit does not show on this page. */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            (parentFragment as? MessageTabFragment)?.setCheckModeVisible(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SystemMsgRefreshEvent) {
        loadFirstPage()
    }
}
