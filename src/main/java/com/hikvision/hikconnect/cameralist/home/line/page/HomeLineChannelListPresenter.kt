package com.hikvision.hikconnect.cameralist.home.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter

/** The home list in line mode: the kept devices one row each, ten to a page, then the recent row. */
class HomeLineChannelListPresenter(view: BaseChannelListContract.View) : BaseChannelListPresenter(view) {

    override fun getPageSize(): Int = 10

    override fun isShowTitle(): Boolean = false

    override fun isShowDivider(): Boolean = false

    override fun isShowFooter(): Boolean = true

    override fun isLoadingMore(): Boolean = false
}
