/*
 * Shows the alarm host's IPC channel list and hands user actions to ChannelListPresenter, which
 * calls back into showChannels or showError after each load. The screen has three exclusive
 * states: the list, an add prompt when there are no channels, and an error text that retries on
 * tap. An UpdateChannelListEvent from the event bus triggers a reload, so other screens can
 * refresh this list; registration lasts from onCreate to onDestroy.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.ipc

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.hikvision.hikconnect.alarmhost.axiom.model.ChannelInfo
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.eventbus.UpdateChannelListEvent

import kotlinx.android.synthetic.main.activity_channel_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.R

class ChannelListActivity : BaseAxiomActivity(), ChannelListContract.View {
    private var adapter: ChannelListAdapter? = null
    private var presenter: ChannelListPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_list)

        title_bar.setTitle(R.string.ipc_channel)
        title_bar.addBackButton()

        // listener
        rv_channel.setLayoutManager(LinearLayoutManager(this))
        ly_add.setOnClickListener { presenter?.addChannel() }
        tv_add.setOnClickListener { presenter?.addChannel() }
        tv_error.setOnClickListener { presenter?.loadChannels() }

        EventBus.getDefault().register(this)
        // 初始化请求
        this.presenter = ChannelListPresenter(this, this)
        this.presenter?.loadChannels()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshChannel(updateEvent: UpdateChannelListEvent?) {
        this.presenter?.loadChannels()
    }

    override fun showChannels(channels: List<ChannelInfo>) {
        if (channels.isEmpty()) {
            tv_error.visibility = View.GONE
            ly_content.setVisibility(View.GONE)
            tv_add.setVisibility(View.VISIBLE)
            return
        }

        ly_content.setVisibility(View.VISIBLE)
        tv_error.visibility = View.GONE
        tv_add.setVisibility(View.GONE)

        // The adapter is built once and keeps the list it was given; later calls only notify,
        // which shows new data because the presenter always passes its same channelInfos list,
        // refilled in place.
        if (adapter == null) {
            adapter = ChannelListAdapter(this, channels, this.presenter!!)
            rv_channel.setAdapter(adapter)
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showError() {
        ly_content.setVisibility(View.GONE)
        tv_add.setVisibility(View.GONE)
        tv_error.visibility = View.VISIBLE
    }
}
