/*
 * Shows a switch for the device's funcKeyEnable option and toggles it on the device. refresh maps
 * the stored value onto the switch. onClick sends the opposite value through AdvanceConfigApi
 * while loading is shown. FuncKeyEnableListener receives the outcome and uses the companion
 * helpers to hide loading and show toasts. On success it writes the value into the same status
 * info and calls refresh again.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.widget.HikSwitchButton
import io.reactivex.disposables.CompositeDisposable
import unnamed.AdvanceConfigApi
import unnamed.DeviceSettingHost
import unnamed.ResourceIds
import unnamed.SettingItem

@SettingItem(SettingType.TYPE_FUNCKEY_ENABLE)
class FuncKeyEnableHolder(itemView: View, host: DeviceSettingHost, disposables: CompositeDisposable) :
    AbstractSettingHolder(itemView, host, disposables) {

    private var switchButton: HikSwitchButton? = null

    override fun getType(): Int = ResourceIds.layout.layout_device_setting_funckey_enable

    override fun initView() {
        switchButton = findView(ResourceIds.id.function_key_enable_button)
    }

    /**
     * Shown for any funcKeyEnable other than -1. Hidden if statusInfo is null.
     */
    override fun isSupported(deviceInfoExt: DeviceInfoExt?): Boolean {
        val deviceInfo = deviceInfoExt ?: return false
        return (deviceInfo.statusInfo ?: return false).optionals.funcKeyEnable != -1
    }

    override fun refresh() {
        if (checkSupported()) {
            setItemVisible(true)
            // The !! rely on the host, its device info and statusInfo all being present whenever
            // the row counts as supported; isSupported returns false when statusInfo is null.
            val deviceInfo = host?.deviceInfo!!
            val optionals = deviceInfo.statusInfo!!.optionals
            val funcKeyEnable = optionals.funcKeyEnable
            // Only the exact value 1 turns the switch on; 0 or any other value shows it off.
            if (funcKeyEnable == 1)
                switchButton?.setSwitchState(true, true)
            else
                switchButton?.setSwitchState(false, true)

            switchButton?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        val hostVal = host ?: return
        val deviceInfo = hostVal.deviceInfo!!
        val statusInfo = deviceInfo.statusInfo!!
        val optionals = statusInfo.optionals

        // Example: a stored 1 sends 0, while a stored 0 or any other value sends 1. The stored
        // value is left alone until the listener reports success.
        val key = if (optionals.funcKeyEnable == 1)
            0
        else
            1

        showLoading()
        AdvanceConfigApi.setFuncKeyEnable(deviceInfo.deviceSerial, key).asyncRemote(FuncKeyEnableListener(this, statusInfo, key))
    }

    /**
     * Forwarders that let FuncKeyEnableListener call hideLoading and showToast2 on a given holder.
     */
    companion object {

        fun dismissProgress(holder: FuncKeyEnableHolder) {
            holder.hideLoading()
        }

        fun showMessage(holder: FuncKeyEnableHolder, resId: Int) {
            holder.showToast2(resId)
        }

    }
}
