package com.hikvision.hikconnect.cameralist.home.pad.page

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment

/** The home list on a pad: the same device rows, laid out two to a line. */
class PadHomeChannelListFragment : HomeLineChannelListFragment() {

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 2)
}
