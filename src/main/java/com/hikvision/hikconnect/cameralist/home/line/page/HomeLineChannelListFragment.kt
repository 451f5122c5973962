package com.hikvision.hikconnect.cameralist.home.line.page

import com.hikvision.hikconnect.cameralist.base.adapter.manager.TitleRecyclerViewManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import unnamed.CardDeviceTitleManager
import unnamed.CardRecentManager
import unnamed.DeviceSettingItem
import unnamed.RecentCardData
import unnamed.TitleItem

/** The home list in line mode: one line per device of the account (its name and settings), with the recent live row. */
open class HomeLineChannelListFragment : BaseChannelListRecyclerViewFragment() {

    private val presenterLazy = lazy { HomeLineChannelListPresenter(this) }

    override val presenter: BaseChannelListContract.Presenter
        get() = presenterLazy.value

    override fun isRefreshEnabled(): Boolean = true

    override fun isLoadMoreEnabled(): Boolean = true

    override fun registerViewHolders() {
        getItemAdapter().register<DeviceSettingItem>(DeviceSettingItem::class.java, CardDeviceTitleManager(this, context!!))
        getItemAdapter().register<TitleItem>(TitleItem::class.java, TitleRecyclerViewManager())
        getItemAdapter().register<RecentCardData>(RecentCardData::class.java, CardRecentManager(this, context!!))
    }
}
