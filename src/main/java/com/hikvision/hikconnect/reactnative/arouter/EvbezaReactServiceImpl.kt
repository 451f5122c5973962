package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.hikvision.hikconnect.evbeza.EvbezaLastSetActivity
import com.hikvision.hikconnect.evbeza.PyroHistoryActivity
import com.videogo.arouter.reactnative.EvbezaReactService
import com.videogo.ezhybridnativesdk.EZReactContextManager
import com.videogo.pyronix.bean.PyroAreaBean
import com.videogo.pyronix.bean.PyroHistoryInfo
import com.videogo.pyronix.bean.PyronixInfo
import com.videogo.util.JsonUtils
import unnamed.LocalInfo

/**
 * The alarm panel's side of the hybrid pages: the panel's updates, faults and disconnection go to
 * the pages as events, and the panel's pages open on the panel screens.
 */
@Route(path = "/reactnative/evbeza/service")
class EvbezaReactServiceImpl : EvbezaReactService {

    override fun init(context: Context?) {
    }

    override fun sendUpdateNotification(eventName: String, evbezaInfo: PyronixInfo) {
        val params = Arguments.createMap()
        params.putString("panelId", evbezaInfo.panelId)
        params.putString("evbezaInfo", JsonUtils.toJson(evbezaInfo))
        EZReactContextManager.sendEvent(eventName, params)
    }

    /**
     * Also brings the panel's main page, which is open while the idle logout runs, back to the
     * front: the pages above it close, and its new intent ends the session and says why.
     */
    override fun sendDisconnectedNotification(error: String) {
        val params = Arguments.createMap()
        params.putString("error", error)
        EZReactContextManager.sendEvent("EvbezaDisconnectedNotification", params)
        ARouter.getInstance().build("/evbeza/evbezaMainActivity")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .navigation(LocalInfo.getInstance().context)
    }

    override fun sendFaultedNotification(pyroFaultInfoString: String) {
        val params = Arguments.createMap()
        params.putString("faults", pyroFaultInfoString)
        EZReactContextManager.sendEvent("EvbezaFaultedNotification", params)
    }

    override fun gotoEvbezaSettingPage(context: Context, deviceId: String) {
        ARouter.getInstance().build("/evbeza/setting")
            .withString(EXTRA_DEVICE_ID, deviceId)
            .navigation(context)
    }

    override fun gotoVerifyUserPage(context: Context, deviceId: String, systemName: String) {
        ARouter.getInstance().build("/evbeza/userVerify")
            .withString(EXTRA_DEVICE_ID, deviceId)
            .withString(EXTRA_DEVICE_NAME, systemName)
            .navigation(context)
    }

    /**
     * The history page asks the panel (the calling page's) for its history itself. It opens single
     * top: the calling page hears that answer too and calls here again.
     */
    override fun gotoAlarmHistory(context: Context, historyList: List<PyroHistoryInfo>) {
        val deviceId = (context as? Activity)?.intent?.getStringExtra(EXTRA_DEVICE_ID)
        context.startActivity(Intent(context, PyroHistoryActivity::class.java)
            .putExtra(EXTRA_DEVICE_ID, deviceId)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    /** The page lists the areas of the connected panel's information. */
    override fun gotoAlarmLastSet(context: Context, areaBeans: List<PyroAreaBean>, evbezaInfo: PyronixInfo) {
        context.startActivity(Intent(context, EvbezaLastSetActivity::class.java)
            .putExtra(EXTRA_DEVICE_ID, evbezaInfo.panelId))
    }

    companion object {
        private const val EXTRA_DEVICE_ID = "com.videogo.EXTRA_DEVICE_ID"
        // The panel pages write and read the name under this key.
        private const val EXTRA_DEVICE_NAME = "com.videogoEXTRA_DEVICE_NAME"
    }
}
