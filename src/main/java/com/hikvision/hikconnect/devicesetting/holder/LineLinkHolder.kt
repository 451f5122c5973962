/*
 * A navigation row, for devices with line support, whose value is the cloud's on/off state of the
 * line link. The state is fetched on the first refresh that finds the row supported. refresh first
 * draws the row through NavRowHolder, with an empty value while switchStatus is -1, then starts
 * the request. The answer is stored in switchStatus, and refreshUi redraws the row with On or Off.
 * A tap passes the current switchStatus, the serial and request code 1009 to the setting service's
 * page.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.From
import com.videogo.arouter.DeviceSettingService
import com.videogo.pre.http.api.DeviceOptionApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/**
 * Whether the device's alarms also go to the linked line account (1 on, 0 off): read from the
 * cloud, changed on the line switch page (request 1009, which hands the new state back).
 */
@SettingItem(settingType = SettingType.TYPE_LINE)
class LineLinkHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    NavRowHolder(view, host, disposable, R.string.device_line_link) {

    /** -1 until the cloud answered. */
    var switchStatus = -1

    override fun isSupported(info: DeviceInfoExt?): Boolean = info != null && info.deviceSupport.supportLine == 1

    /**
     * -1 gives an empty value, 1 gives On, and any other number, 0 included, gives Off.
     */
    override fun valueOf(device: DeviceInfoExt): String =
        if (switchStatus == -1) "" else rootView.context.getString(if (switchStatus == 1) R.string.hc_public_on else R.string.off)

    override fun refresh() {
        super.refresh()
        val device = host?.deviceInfo ?: return
        // The fetch runs only while switchStatus is still -1, so later refreshes reuse the stored
        // state. switchStatus is a public var, so a value set from outside also stops the fetch.
        if (switchStatus == -1 && checkSupported()) {
            object : BaseDataRequest<Int, Exception>() {
                /**
                 * Uses Retrofit's blocking execute() and returns the status field of the reply.
                 */
                override fun rawRemote(preResult: Any?): Int =
                    RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi::class.java)
                        .getLineSwitchStatus(device.deviceSerial).execute().status
            }.asyncRemote(object : AsyncListener<Int, Exception>() {
                override fun onResult(result: Int?, from: From?) {
                    // A null result is stored as 0, so the row shows Off instead of staying blank.
                    // The -1 guard then stops any further fetch.
                    switchStatus = result ?: 0
                    refreshUi()
                }
            })
        }
    }

    /**
     * Calls only the parent's refresh, so redrawing after the answer does not pass through this
     * class's fetch check again.
     */
    fun refreshUi() {
        super.refresh()
    }

    override fun onClick(v: View?) {
        val host = host ?: return
        val device = host.deviceInfo ?: return
        // The ?. turns a null service lookup into no action. While the state is still unknown, -1
        // is what gets passed to the page.
        ARouter.getInstance().navigation(DeviceSettingService::class.java)
            ?.startSettingPageWithParam(host.activity, switchStatus, device.deviceSerial, 1009)
    }
}
