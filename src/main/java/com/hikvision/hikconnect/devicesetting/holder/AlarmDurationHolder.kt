/*
 * Settings row that shows a device's warning-tone delay in seconds. It appears only when the
 * device's status optionals report a delay of zero or more. refreshView prints the value, for
 * example 15 as "15s", and makes the row clickable. A click passes the activity and the same delay
 * to AlarmHostService.clearAlarmCount, looked up through ARouter.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.arouter.AlarmHostService
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import unnamed.DeviceSettingHost
import unnamed.ResourceIds.IdRes
import unnamed.ResourceIds.LayoutRes
import unnamed.SettingItem

/**
 * 报警时长设置
 */
@SettingItem(SettingType.TYPE_ALARM_DURATION)
class AlarmDurationHolder(rootView: View, host: DeviceSettingHost, disposable: CompositeDisposable)
    : AbstractSettingHolder(rootView, host, disposable), View.OnClickListener {

    /**
     * Found in initView; if it is null, refreshView still shows the row but sets no text.
     */
    private var durationTextView: TextView? = null

    override fun getType(): Int {
        return LayoutRes.layout_device_setting_alarm_duration
    }

    override fun initView() {
        durationTextView = findView(IdRes.alarming_continue_time_tv) as TextView?
    }

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (null == ext) {
            return false;
        }
        // The Elvis return yields false when statusInfo, optionals or the delay is null, so -1
        // hides the row and 0 shows "0s".
        return (ext.statusInfo?.optionals?.getWarnToneDelayTime() ?: return false) >= 0
    }

    override fun refreshView() {
        if (checkSupported(this)) {
            setItemVisible(true)
            // Both `!!` assume the host device and its statusInfo are present, the same fields
            // that isSupported reads.
            val deviceInfo = host?.getDeviceInfo()!!
            val warnToneDelayTime = deviceInfo.statusInfo!!.optionals.getWarnToneDelayTime()
            durationTextView?.let {
                // Formatted with the default locale and an "s" suffix, e.g. 30 becomes "30s".
                it.text = String.format(Locale.getDefault(), "%ds", warnToneDelayTime)
            }

            rootView.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        val device = host?.getDeviceInfo()
        // Nothing happens when the host has no device info; otherwise the `!!` on statusInfo needs
        // it to be present.
        if (device != null) {
            host?.apply {
                val activity = getActivity()
                val alarmModuleHostService =
                        ARouter.getInstance().navigation(AlarmHostService::class.java)
                alarmModuleHostService.clearAlarmCount(
                        activity,
                        device.statusInfo!!.optionals.getWarnToneDelayTime()
                )
            }

        }
    }
}
