package com.hikvision.hikconnect.cameralist.home.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import unnamed.DeviceItem
import unnamed.DeviceSettingItem

/** The home list in line mode: one line per kept device (its title row), ten to a page, then the recent row. */
class HomeLineChannelListPresenter(view: BaseChannelListContract.View) : BaseChannelListPresenter(view) {

    override fun getPageSize(): Int = 10

    override fun isShowTitle(): Boolean = false

    override fun isShowDivider(): Boolean = false

    override fun isShowFooter(): Boolean = true

    override fun isLoadingMore(): Boolean = false

    override fun buildDisplayList(): MutableList<Any> =
        getDataList().mapTo(ArrayList()) { if (it is DeviceItem) DeviceSettingItem(it) else it }
}
