/*
 * Forwards a row click to the adapter's listener with the row position fixed at construction.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.ipc

import android.view.View

internal class ItemClickListener constructor(private val adapter: ChannelListAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.listener.onItemClick(position)
    }
}
