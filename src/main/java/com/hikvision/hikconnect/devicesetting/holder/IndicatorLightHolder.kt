/*
 * Toggles a doorbell's LIGHT switch through SwitchStatusInfoRepository. refresh shows the row when
 * supported and sets the switch from the device's cached LIGHT status. onClick requests the
 * inverted value while loading is shown. IndicatorLightListener finishes the flow: it uses the
 * companion helpers to hide loading, show toasts and update the switch, and writes the new status
 * back into the same DeviceInfoExt.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.oblatix.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModelGroup
import com.videogo.widget.HikSwitchButton
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.ResourceIds
import unnamed.SettingItem

@SettingItem(SettingType.TYPE_INDICATOR_LIGHT)
class IndicatorLightHolder(itemView: View, host: DeviceSettingHost, disposables: CompositeDisposable) :
    AbstractSettingHolder(itemView, host, disposables) {

    /**
     * Assigned in initView. It is only used through safe calls, so when it is null the switch
     * updates are skipped.
     */
    private var switchButton: HikSwitchButton? = null

    override fun initView() {
        switchButton = findView(ResourceIds.id.indicator_light_btn)
    }

    override fun getType(): Int = ResourceIds.layout.layout_indicator_light

    /**
     * Requires an online device, a non-null LIGHT switch status and a model in OBLATIX_DOORBELL.
     */
    override fun isSupported(deviceInfoExt: DeviceInfoExt?): Boolean {
        val deviceInfo = deviceInfoExt ?: return false
        return deviceInfo.isOnline
                && deviceInfo.getSwitchStatus(DeviceSwitchType.LIGHT) != null
                && DeviceModelGroup.OBLATIX_DOORBELL.isBelong(deviceInfo.deviceModel)
    }

    override fun refresh() {
        if (checkSupported()) {
            setItemVisible(true)
            // If the host's device info is missing, the row stays visible but gets no click
            // listener and no state.
            val deviceInfo = host?.deviceInfo ?: return
            switchButton?.setOnClickListener(this)
            // The !! matches isSupported, which rejects a null LIGHT status.
            switchButton?.setSwitchState(deviceInfo.getSwitchStatus(DeviceSwitchType.LIGHT)!!, false)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        val deviceInfo = host?.deviceInfo ?: return
        val switchStatus = deviceInfo.getSwitchStatus(DeviceSwitchType.LIGHT)!!
        // Example: a cached true sends false. The cached status is not changed here; only the
        // listener's success path writes target back.
        val target = switchStatus.not()
        showLoading()
        SwitchStatusInfoRepository
                .setSwitchStatus(deviceInfo.deviceSerial, DeviceSwitchType.LIGHT, target)
                .asyncGet(IndicatorLightListener(this, deviceInfo, target))
    }

    companion object {

        fun dismissProgress(holder: IndicatorLightHolder) {
            holder.hideLoading()
        }

        fun showMessage(holder: IndicatorLightHolder, resId: Int) {
            holder.showToast2(resId)
        }

        /**
         * Gives the listener access to the private switch.
         */
        fun getSwitchButton(holder: IndicatorLightHolder) = holder.switchButton

    }

}
