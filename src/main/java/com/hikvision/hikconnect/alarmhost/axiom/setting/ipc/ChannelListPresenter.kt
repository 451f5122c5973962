/*
 * Loads an alarm host's IPC channels and their statuses over ISAPI, joins them by id into
 * ChannelInfo rows and pushes those to the view; it also opens the channel setting screen to edit
 * a tapped row or add a new channel. The raw lists and the joined list live between loads:
 * loadChannels refills them, addChannel reads them, and onItemClick indexes the joined list, which
 * is the same object the adapter displays. The channel list capability is fetched only when the
 * capability manager has none cached for this device.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.ipc

import android.content.Context
import android.content.Intent

import com.oblatix.devicemgr.DeviceManager
import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomSubscriber
import com.hikvision.hikconnect.alarmhost.axiom.main.BaseAxiomPresenter
import com.hikvision.hikconnect.alarmhost.axiom.model.ChannelInfo
import com.videogo.pre.http.bean.isapi.InputProxyChannelList
import com.videogo.pre.http.bean.isapi.InputProxyChannelListCap
import com.videogo.pre.http.bean.isapi.InputProxyChannelStatusList
import com.videogo.pre.model.device.DeviceInfoExt

import io.reactivex.Observable

import unnamed.AxiomCapabilityManager
import unnamed.AxiomHubDataManager
import unnamed.AxiomIsapiRequests
import unnamed.R

class ChannelListPresenter internal constructor(
        private val view: ChannelListContract.View,
        private val context: Context) : BaseAxiomPresenter(view), ChannelListAdapter.OnItemClickListener, ChannelListContract.Presenter {

    /**
     * Joined rows in display order; only channels that also have a status with the same id appear
     * here.
     */
    private val channelInfos: ArrayList<ChannelInfo> = arrayListOf()
    private val deviceSerial = AxiomHubDataManager.getInstance().deviceSerial

    /**
     * Raw results of the last channel-list and status responses, each replaced whole when its
     * response arrives.
     */
    private val channels = ArrayList<InputProxyChannelList.InputProxyChannel>()
    private val channelStatuses = ArrayList<InputProxyChannelStatusList.InputProxyChannelStatus>()

    override fun onItemClick(position: Int) {
        val channelInfo = channelInfos[position]
        val intent = Intent(context, IpcChannelSettingActivity::class.java)
        intent.putExtra("key_channel_info", channelInfo)
        intent.putExtra("key_type", 1)
        context.startActivity(intent)
    }

    fun addChannel() {
        // Nothing happens when no local device record exists for this serial.
        val deviceExt = DeviceManager.getDevice<DeviceInfoExt>(deviceSerial).local() as DeviceInfoExt? ?: return
        // The limit counts joined rows, not all configured channels: with channelNumber 4 and
        // three joined rows, adding is allowed.
        if (channelInfos.size < deviceExt.deviceInfo.channelNumber) {
            val intent = Intent(context, IpcChannelSettingActivity::class.java)
            // The new id is the lowest that no configured channel has, shown or not: with channels
            // 1, 2 and 4 (2 without a status), id 3 is offered.
            intent.putExtra("key_id", generateSequence(1) { it + 1 }.first { id -> channels.none { it.id == id } })
            intent.putExtra("key_type", 3)
            context.startActivity(intent)
        } else {
            val error = context.getString(R.string.support_channel_limit, deviceExt.deviceInfo.channelNumber)
            view.showToast(error)
        }
    }

    /**
     * The requests run merged, so responses are handled in whatever order they arrive; onComplete
     * runs once after all succeed, and any one failure ends the whole load through onError.
     */
    fun loadChannels() {
        view.showWaitingDialog()
        val requestList = arrayListOf<Observable<*>>()
        val channelRequest = AxiomIsapiRequests.getChannelListRequest(deviceSerial)
        val channelStatusesRequest = AxiomIsapiRequests.getChannelStatusListRequest(deviceSerial)
        requestList.add(channelRequest.rxGet())
        requestList.add(channelStatusesRequest.rxGet())
        if (AxiomCapabilityManager.getInstance().getChannelListCap(deviceSerial) == null) {
            val channelListCapRequest = AxiomIsapiRequests.getChannelListCapRequest(deviceSerial)
            requestList.add(channelListCapRequest.rxGet())
        }

        val capObservable = Observable.merge(requestList)
        subscribeWithLogoutCheck(capObservable, object : AxiomSubscriber<Any>(view) {

            // Each response arrives wrapped in Optional and is routed by its type; an empty
            // Optional changes nothing.
            override fun onNext(t: Any) {
                if (t is Optional<*>) {
                    val target = (t as Optional<*>).orNull()
                    if (target is InputProxyChannelList) {
                        channels.clear()
                        if (target.channelList != null) {
                            for (ch in target.channelList) {
                                channels.add(ch)
                            }
                        }
                    } else if (target is InputProxyChannelStatusList) {
                        channelStatuses.clear()
                        if (target.channelStatusList != null) {
                            for (ch in target.channelStatusList) {
                                channelStatuses.add(ch)
                            }
                        }
                    } else if (target is InputProxyChannelListCap) {
                        //设置接口数据
                        AxiomCapabilityManager.getInstance().setChannelListCap(deviceSerial, target)
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                view.dismissWaitingDialog()
                channelInfos.clear()
                for (channel in channels) {
                    // A channel with no status of the same id is left out, so channels 1, 2 and 3
                    // with statuses 1 and 3 give two rows.
                    val channelStatus = channelStatuses.firstOrNull { channel.id == it.id }
                    if (channelStatus != null) {
                        val channelInfo = ChannelInfo()
                        channelInfo.channeConfig = channel
                        channelInfo.channelStatus = channelStatus
                        channelInfos.add(channelInfo)
                    }
                }

                view.showChannels(channelInfos)
            }

            // The raw lists may already hold responses from this load, but channelInfos is not
            // rebuilt, so the view shows only the error state.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.dismissWaitingDialog()
                view.showError()
            }
        })
    }
}
