/*
 * Loads the hub's phone notification settings in one merged batch of requests and passes the
 * results on. loadPhoneAdvancedConfig picks which requests to send, subscribes to them together,
 * and routes each result by its type: capabilities go to AxiomCapabilityManager, the filter value
 * to AxiomHubDataManager, and the phone list to the view. The filter option list waits in
 * optionNumberList until the batch completes, and is then copied into the cached phone capability.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.network.push

import android.content.Context
import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomSubscriber
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedCap
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedListResp
import com.videogo.pre.http.bean.isapi.OptionNumberListResp
import com.videogo.pre.http.bean.isapi.ZoneAlarmTimeFilterCap
import com.videogo.pre.http.bean.isapi.ZoneAlarmTimeFilterInfo

import io.reactivex.Observable

import unnamed.AxiomCapabilityManager
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi

/**
 * Function : 消息推送设置--通知手机列表Presenter
 */
class MessagePhoneListPresenter(private val context: Context, val view: MessagePhoneListContract.MessagePhoneListView): BasePresenter(view), MessagePhoneListContract.Presenter {

    /**
     * Read once at construction; every request and cache lookup in this presenter uses it.
     */
    private val deviceSerial: String
    private var optionNumberList: OptionNumberListResp? = null

    init {
        deviceSerial = AxiomHubDataManager.getInstance().getDeviceSerial()
    }

    override fun loadPhoneAdvancedConfig() {
        view.showWaitingDialog()
        // Reset before loading so a filter value from an earlier load does not remain when this
        // device's filter info is not requested or never arrives.
        AxiomHubDataManager.getInstance().setZoneAlarmTimeIntervalFilterCfg(0)
        val list = arrayListOf<Observable<*>>()
        val cap = AxiomCapabilityManager.getInstance().getConfigCap(deviceSerial)
        // The phone capability is fetched only when none is cached yet for this serial.
        if (AxiomCapabilityManager.getInstance().getPhoneAdvancedCap(deviceSerial) == null) {
            val getAndParse1 = AxiomRequestApi.getMessageSendPhoneAdvancedCap(deviceSerial).rxGet()
            list.add(getAndParse1)
        }
        //消息推送&通话配置
        val getAndParse2 = AxiomRequestApi.getMessageSendPhoneAdvancedList(deviceSerial).rxGet()
        list.add(getAndParse2)

        // Both filter requests are sent only when the config capability reports support; a null
        // capability counts as unsupported.
        if (cap?.isSptzoneAlarmTimeFilter == true) {
            val getAndParse4 = AxiomRequestApi.getZoneAlarmTimeFilterCap(deviceSerial).rxGet()
            list.add(getAndParse4)
            val getAndParse5 = AxiomRequestApi.getZoneAlarmTimeFilterInfo(deviceSerial).rxGet()
            getAndParse5.let { list.add(it) }
        }

        // mergeDelayError lets the other requests still deliver their results when one fails; the
        // error reaches onError only after the rest finish.
        val zip = Observable.mergeDelayError(list)
        subscribe(zip, object : AxiomSubscriber<Any>() {
            override fun onNext(obj: Any) {
                // Each request emits an Optional, and an empty one is skipped.
                val response = (obj as Optional<*>).orNull() ?: return
                when (response) {
                    is MessageSendPhoneAdvancedCap-> { AxiomCapabilityManager.getInstance().setPhoneAdvancedCap(deviceSerial, response.phoneAdvancedCap) }
                    is ZoneAlarmTimeFilterCap-> {
                        optionNumberList = response.timeCfgCap?.zoneAlarmEventTimeIntervalFilterCfg
                    }
                    is ZoneAlarmTimeFilterInfo-> {
                        AxiomHubDataManager.getInstance().setZoneAlarmTimeIntervalFilterCfg(response.timeCfgCap?.zoneAlarmEventTimeIntervalFilterCfg ?: 0)
                    }
                    is MessageSendPhoneAdvancedListResp-> { view.showPhoneList(response) }
                }
            }

            override fun onComplete() {
                super.onComplete()
                view.dismissWaitingDialog()
                // This is done here rather than in onNext because the phone capability may be
                // fetched in this same batch, so it is only sure to be cached once every request
                // has completed; if none is cached, the option list is dropped.
                AxiomCapabilityManager.getInstance().getPhoneAdvancedCap(deviceSerial)?.callCap?.zoneAlarmEventTimeIntervalFilterCfg = optionNumberList
            }

            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                view.showLoadFailed()
                super.onError(e)
            }
        })
    }

}
