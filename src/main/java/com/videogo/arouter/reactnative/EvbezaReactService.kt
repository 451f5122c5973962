package com.videogo.arouter.reactnative

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.pyronix.bean.PyroAreaBean
import com.videogo.pyronix.bean.PyroHistoryInfo
import com.videogo.pyronix.bean.PyronixInfo

import org.json.JSONException

/**
 * React Native bridge for Evbeza events and pages.
 */
interface EvbezaReactService : IProvider {
    @Throws(JSONException::class)
    fun sendUpdateNotification(eventName: String, evbezaInfo: PyronixInfo)
    /** react 发射器发送  通知消息给 rn 界面*/
    fun sendDisconnectedNotification(error:String)

    /** react 发射器 发送 通知消息*/
    fun sendFaultedNotification(pyroFaultInfoString:String)

    /** 去 布防设置页面*/
    fun gotoEvbezaSettingPage(context:Context,deviceId:String)

    /** 去 密码验证页面*/
    fun gotoVerifyUserPage(context: Context, deviceId: String, systemName: String)

    /** 去 报警历史页面*/
    fun gotoAlarmHistory(context:Context,historyList:List<PyroHistoryInfo>)

    /** 去 上次的设防页面*/
    fun gotoAlarmLastSet(context: Context, areaBeans: List<PyroAreaBean>, evbezaInfo:PyronixInfo)
}
