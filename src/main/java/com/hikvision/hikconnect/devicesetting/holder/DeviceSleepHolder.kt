/*
 * Shows a device's sleep switch as one row in the settings list and lets the user toggle it.
 * refresh hides the row unless the host's device is online and reports supportSleep == 1.
 * Otherwise it shows the switch with the cached SLEEP status. A tap inverts that cached status,
 * shows loading and sends the new value through SwitchStatusInfoRepository. SleepSwitchListener
 * then hides loading, and only on success writes the new value into the cached DeviceInfoExt and
 * the button, so both keep the old value when the request fails.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.arouter.ActivityUtilsService
import com.videogo.exception.BaseException
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.widget.HikSwitchButton
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

@SettingItem(settingType = SettingType.TYPE_DEVICE_SLEEP)
class DeviceSleepHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    AbstractSettingHolder(view, host, disposable) {

    private var deviceSleepBtn: HikSwitchButton? = null

    override fun initView() {
        deviceSleepBtn = findView(R.id.device_sleep_button)
    }

    override fun getType(): Int {
        return R.layout.layout_device_sleep
    }

    /**
     * Only an online device whose supportSleep flag equals exactly 1 gets the row, and a null ext
     * returns false.
     */
    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        return null != ext && ext.isOnline && ext.deviceSupport.supportSleep == 1
    }

    override fun refresh() {
        if (!checkSupported()) {
            setItemVisible(false)
            return
        }
        val data = host?.deviceInfo
        if (null != data) {
            setItemVisible(true)
            // The click listener is attached only once the row is known to be supported and device
            // info exists.
            deviceSleepBtn?.setOnClickListener(this)
            deviceSleepBtn?.setCheckedState(data.getSwitchStatus(DeviceSwitchType.SLEEP)!!, false)
        }
    }

    override fun onClick(v: View?) {
        val data = host?.deviceInfo ?: return
        // The target state comes from the cached status, not the button: cached true sends false.
        // The cache changes only in onResult, so a second tap before the reply sends the same
        // value again.
        val newStatus = !data.getSwitchStatus(DeviceSwitchType.SLEEP)!!
        showLoading()
        SwitchStatusInfoRepository.setSwitchStatus(data.deviceSerial, DeviceSwitchType.SLEEP, newStatus)
            .asyncGet(SleepSwitchListener(this, data, newStatus))
    }

    /**
     * Keeps the holder, the DeviceInfoExt to update and the requested state, so the callbacks know
     * which direction succeeded or failed.
     */
    class SleepSwitchListener(
        holder: DeviceSleepHolder,
        private val data: DeviceInfoExt,
        private val enable: Boolean
    ): AsyncListener<Any?, BaseException?>() {

        private val holder: DeviceSleepHolder

        init {
            this.holder = holder
        }

        override fun onError(error: BaseException?) {
            super.onError(error)
            holder.hideLoading()
            val exception = error as VideoGoNetSDKException
            // each platform error code gets its own reaction
            when (exception.errorCode) {
                // Code 99997 closes the host activity through the routed ActivityUtilsService, and
                // a missing host or activity throws NullPointerException.
                99997 -> {
                    val service = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                    service.closeActivity(holder.host?.activity ?: throw  NullPointerException())
                }
                // Code 106002 passes the activity to the service's initialize instead.
                106002 -> {
                    val service = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                    service.initialize(holder.host?.activity ?: throw  NullPointerException())
                }
                // For 99991 and for every other code, the toast wording depends on whether the
                // request was to enable or to disable.
                99991 -> {
                    if (enable) {
                        holder.showToast2(R.string.enable_fause_network)
                    } else {
                        holder.showToast2(R.string.disable_fause_network)
                    }
                }
                else -> {
                    if (enable) {
                        holder.showToast2(R.string.enable_fause_exception)
                    } else {
                        holder.showToast2(R.string.disable_fause_exception)
                    }
                }
            }
        }

        override fun onResult(result: Any?, from: From?) {
            holder.hideLoading()
            // The cache is updated before the button, so a later refresh or tap reads the new
            // state.
            data.setSwitchStatus(DeviceSwitchType.SLEEP, enable)
            holder.deviceSleepBtn?.updateCheckedState(enable)
            if (enable) {
                holder.showToast2(R.string.alarm_setted_success)
            } else {
                holder.showToast2(R.string.alarm_setted_close_success)
            }
        }
    }
}
