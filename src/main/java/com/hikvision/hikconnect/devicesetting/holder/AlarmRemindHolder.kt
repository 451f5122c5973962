/*
 * Settings row for alarm reminders and do-not-disturb. It is shown for online devices that are not
 * W2S and whose supportDefence is non-zero. refreshView picks the row label and an on/off state
 * from whichever disturb mode the device supports. A click opens a React Native page with request
 * code 1. When that page returns RESULT_OK, onValueChanged reloads the switch states from
 * SwitchStatusInfoRepository and redraws the row.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.oblatix.devicemgr.model.filter.SwitchStatusInfo
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.AnalyticsEvent
import unnamed.DeviceSettingHost
import unnamed.ResourceIds.ColorRes
import unnamed.ResourceIds.IdRes
import unnamed.ResourceIds.LayoutRes
import unnamed.ResourceIds.StringRes
import unnamed.SettingItem

/**
 * 报警设定
 */
@SettingItem(SettingType.TYPE_ALARM_REMIND)
class AlarmRemindHolder(rootView: View, host: DeviceSettingHost, disposable: CompositeDisposable)
    : AbstractSettingHolder(rootView, host, disposable), View.OnClickListener {

    /**
     * Row label; it switches between the disturb-setting text and the defence text in refreshView.
     */
    private var defenceTextView: TextView? = null
    private var defenceStateTextView: TextView? = null

    companion object {}

    override fun getType(): Int {
        return LayoutRes.layout_device_setting_alarm_remind
    }

    override fun initView() {
        defenceTextView = findView(IdRes.defence) as TextView?
        defenceStateTextView = findView(IdRes.defence_state) as TextView?
    }

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (null == ext)
            return false
        // An online W2S device with defence support still returns false here.
        return ext.deviceSupport.supportDefence != 0 && ext.isOnline && DeviceModel.W2S != ext.deviceModel
    }

    override fun refreshView() {
        if (checkSupported(this)) {
            setItemVisible(true)
            val device = host?.getDeviceInfo()!!
            // Either disturb flag set to 1 selects the disturb-setting label.
            if (device.deviceSupport.supportDisturbNewMode == 1 || device.deviceSupport.supportDisturbMode == 1) {
                defenceTextView?.setText(StringRes.hc_device_setting_disturb_setting)
            } else {
                defenceTextView?.setText(StringRes.detail_defend_c1_c2_f1)
            }
            defenceStateTextView?.also { textView ->
                textView.setTextColor(ContextCompat.getColorStateList(host?.getActivity()!!, ColorRes.on_off_text_selector))
            }

            // The new mode takes precedence when both flags are 1. In that mode, the
            // ALARM_REMIND_MODE switch decides, and a null result counts as off. In the older
            // disturb mode the value is inverted: defence on shows off, and a missing statusInfo
            // shows on. Otherwise it shows on only when defence is on.
            val status = if (device.deviceSupport.supportDisturbNewMode == 1) {
                device.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE) == true
            } else if (device.deviceSupport.supportDisturbMode == 1) {
                val statusInfo = device.statusInfo

                statusInfo == null || !statusInfo.isDefenceOn()
            }else {
                val statusInfo = device.statusInfo
                statusInfo != null && statusInfo.isDefenceOn()
            }
            defenceStateTextView?.setText(if (status) {
                StringRes.hc_public_on
            } else {
                StringRes.off
            })
            // The enabled state drives the on_off_text_selector colour list set above, so on and
            // off are drawn in different colours.
            defenceStateTextView?.setEnabled(status)
            rootView?.visibility = View.VISIBLE
            rootView?.tag = false
            rootView.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        // Navigation needs an activity context; without one the click is ignored.
        val context = host?.getActivity() ?: return
        host?.getDeviceInfo()?.also {
            // The analytics event is logged before navigation, and only when device info exists.
            OblatixLog.log(AnalyticsEvent(140001))
            val navigation = ARouter.getInstance().navigation(ReactNativeRouterService::class.java)
            //通过该接口跳转设置页面
            navigation?.toAlarmRemindPage(context, it.deviceSerial, 1)
        }
    }


    /**
     * Request code 1 matches the one passed to toAlarmRemindPage in onClick; other codes and
     * non-OK results leave the row unchanged.
     */
    override fun onValueChanged(requestCode: Int, resultCode: Int) {
        if (host?.getDeviceInfo() == null) {
            return
        }
        // 接收RN消息免打扰页面的回调
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Replaces the device's switch states with the locally stored list for its serial,
                // so the getSwitchStatus call in refreshView reads the values saved by the page.
                host!!.getDeviceInfo()!!.setSwitchStatusInfos(
                        SwitchStatusInfoRepository.getSwitchStatusInfo(host!!.getDeviceInfo()!!.deviceSerial)
                                .local() as MutableList<SwitchStatusInfo>?
                )
                refreshView()
            }
        }
    }


}
