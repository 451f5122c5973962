/*
 * Caches the hub's system settings, capability and device time as LoadDataCallback receives them,
 * and drives the screen from that cache. changeSwitch sends a partial SystemManageInfo; on success
 * it copies only the non-null fields into the cached manageInfo, then redraws the switches.
 * updateTime opens the time picker with request code 1000 plus the type. updateDeviceTime then
 * sends whichever of sounderTime and permeterDelayTime is set. Until the load has delivered
 * deviceTime, updateTime offers 0 as the starting value.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.systemoption

import android.content.Context
import android.content.Intent
import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomSubscriber
import com.hikvision.hikconnect.alarmhost.axiom.main.BaseAxiomPresenter
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmTimeSettingActivity
import com.videogo.pre.http.bean.isapi.DeviceTimeInfo
import com.videogo.pre.http.bean.isapi.SystemManageCapResp
import com.videogo.pre.http.bean.isapi.SystemManageInfo
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi
import unnamed.BaseRequestListener

/**
 * The hub's system options: what the hub has and how each is set, its alarm volume and times. A
 * change sends only the option changed; the page then shows the hub's options as they are.
 */
class OptionManagementPresenter(private val context: Context, val view: OptionManagementContract.View) :
    BaseAxiomPresenter(view), OptionManagementContract.Presenter {

    /**
     * Read once, at construction, so the hub must already be chosen in AxiomHubDataManager.
     */
    val deviceSerial: String = AxiomHubDataManager.getInstance().deviceSerial
    var manageInfo: SystemManageInfo.Manage? = null
    var manageCap: SystemManageCapResp.ManageCap? = null
    /**
     * Set from the loaded sysVolume when loading completes.
     */
    var alarmVolume = 0
    /**
     * sounderTime and permeterDelayTime are the values updateDeviceTime sends next; a null one is
     * left out of the change.
     */
    var sounderTime: Int? = null
    var permeterDelayTime: Int? = null
    /**
     * The last times known from the hub. They are used as the picker's starting value and updated
     * after each successful send.
     */
    private var deviceTime: DeviceTimeInfo.DeviceTime? = null

    fun changeSwitch(info: SystemManageInfo) {
        view.showWaitingDialog()
        AxiomRequestApi.setSystemManage(deviceSerial, info).asyncRemote(object : BaseRequestListener(view) {
            override fun onSuccess(result: Any?) {
                // Merges the sent change into the cache field by field. For example, sending only
                // disableHostKey = true leaves every other cached switch as it was. If nothing has
                // loaded yet, the cache stays null and the switches redraw from null.
                info.manage?.let { changed ->
                    val manage = manageInfo ?: return@let
                    changed.wirelessSuperVision?.let { manage.wirelessSuperVision = it }
                    changed.zonesfaultArming?.let { manage.zonesfaultArming = it }
                    changed.systemfaultArming?.let { manage.systemfaultArming = it }
                    changed.disableHostKey?.let { manage.disableHostKey = it }
                    changed.wordVoiceEnabled?.let { manage.wordVoiceEnabled = it }
                    changed.disArmAndClearAlarmVoicePrompt?.let { manage.disArmAndClearAlarmVoicePrompt = it }
                    changed.sysVolume?.let { manage.sysVolume = it }
                }
                view.refreshSwitchStates(manageCap, manageInfo)
            }

            override fun onError(error: Any?) {
                super.onError(error)
                // Puts the volume bar back to the last volume the hub gave (0 if none) and keeps
                // the bar's maximum, so the rejected value is not left on screen.
                view.showAlarmVolume(manageInfo?.sysVolume ?: 0, null)
            }

            override fun onFinish() {
                view.dismissWaitingDialog()
            }
        })
    }

    /** Opens the time setting: 1 the perimeter alarm delay, 2 the sounder time. */
    fun updateTime(type: Int) {
        // Type 1 reads the perimeter delay; any other type reads the sounder time. For example,
        // type 2 opens the picker with sounderTime as the start and request code 1002.
        val current = if (type == 1) deviceTime?.permeterDelayTime else deviceTime?.sounderTime
        view.openIntentForResult(Intent(context, AlarmTimeSettingActivity::class.java)
            .putExtra("key_des_type", type).putExtra("key_origin_value", current ?: 0), 1000 + type)
    }

    /** Sends the time just picked (the other stays null, unchanged). */
    fun updateDeviceTime() {
        // Both times go in one request, and a null one is left unset.
        val time = DeviceTimeInfo.DeviceTime().also {
            it.permeterDelayTime = permeterDelayTime
            it.sounderTime = sounderTime
        }
        view.showWaitingDialog()
        AxiomRequestApi.setDeviceTime(deviceSerial, DeviceTimeInfo().also { it.deviceTime = time })
            .asyncRemote(object : BaseRequestListener(view) {
                override fun onSuccess(result: Any?) {
                    // Each non-null time is copied into the cached deviceTime and shown. If
                    // deviceTime never loaded, only the screen is updated.
                    permeterDelayTime?.let { deviceTime?.permeterDelayTime = it; view.showAroundAlarmLaterTime(it) }
                    sounderTime?.let { deviceTime?.sounderTime = it; view.showAlarmTime(it) }
                }

                override fun onFinish() {
                    view.dismissWaitingDialog()
                }
            })
    }

    /** Each of the options, their capability and the times as they arrive. */
    inner class LoadDataCallback : AxiomSubscriber<Optional<Any>>(view, true) {
        override fun onNext(t: Optional<Any>) {
            // One subscriber handles several responses and sorts them by type; an empty Optional
            // or any other type is ignored. The device time is shown as soon as it arrives, while
            // the switches and volume wait for onComplete.
            when (val result = t.orNull()) {
                is SystemManageInfo -> manageInfo = result.manage
                is SystemManageCapResp -> manageCap = result.manageCap
                is DeviceTimeInfo -> {
                    deviceTime = result.deviceTime
                    view.showDeviceTime(result)
                }
            }
        }

        override fun onComplete() {
            view.dismissWaitingDialog()
            // Drawn once every response is in, so capability and settings match. The volume is
            // shown only when sysVolume loaded, with the capability's max, which is null if that
            // is missing.
            view.refreshSwitchStates(manageCap, manageInfo)
            manageInfo?.sysVolume?.let {
                alarmVolume = it
                view.showAlarmVolume(it, manageCap?.sysVolume?.max)
            }
        }

        override fun onError(e: Throwable) {
            view.dismissWaitingDialog()
            // On error, the switches are still drawn from whatever arrived before it, which may be
            // nulls.
            view.refreshSwitchStates(manageCap, manageInfo)
            super.onError(e)
        }
    }
}
