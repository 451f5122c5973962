package com.hikvision.hikconnect.cameralist.home.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import unnamed.ChannelCardData
import unnamed.DeviceItem

/**
 * The home list in line mode: one line per kept device, ten to a page, each followed by its
 * channels' lines while the page shows them, then the favourites and the recent live line.
 */
class HomeLineChannelListPresenter(private val lineView: HomeLineChannelListFragment) : BaseChannelListPresenter(lineView) {

    override fun getPageSize(): Int = 10

    override fun isShowTitle(): Boolean = false

    override fun isShowDivider(): Boolean = false

    override fun isShowFooter(): Boolean = true

    override fun isLoadingMore(): Boolean = false

    override fun buildDisplayList(): MutableList<Any> {
        val list = ArrayList<Any>()
        for (item in getDataList()) {
            list.add(item)
            if (item is DeviceItem && lineView.showsChannelsOf(item)) {
                item.cameraList.mapTo(list) { ChannelCardData(item, it) }
            }
        }
        return list
    }
}
