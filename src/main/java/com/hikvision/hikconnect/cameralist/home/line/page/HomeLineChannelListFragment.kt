package com.hikvision.hikconnect.cameralist.home.line.page

import com.hikvision.hikconnect.cameralist.base.adapter.manager.TitleRecyclerViewManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.mcu.iVMS.entity.LocalDevice
import com.videogo.device.DeviceInfoEx
import unnamed.CardDeviceManager
import unnamed.CardRecentManager
import unnamed.RecentCardData
import unnamed.TitleItem

/** The home list in line mode: one device row per device of the account, with the recent live row. */
open class HomeLineChannelListFragment : BaseChannelListRecyclerViewFragment() {

    private val presenterLazy = lazy { HomeLineChannelListPresenter(this) }

    override val presenter: BaseChannelListContract.Presenter
        get() = presenterLazy.value

    override fun isRefreshEnabled(): Boolean = true

    override fun isLoadMoreEnabled(): Boolean = true

    override fun registerViewHolders() {
        getItemAdapter().register<DeviceInfoEx>(DeviceInfoEx::class.java, CardDeviceManager(this, context!!))
        getItemAdapter().register<LocalDevice>(LocalDevice::class.java, CardDeviceManager(this, context!!))
        getItemAdapter().register<TitleItem>(TitleItem::class.java, TitleRecyclerViewManager())
        getItemAdapter().register<RecentCardData>(RecentCardData::class.java, CardRecentManager(this, context!!))
    }
}
