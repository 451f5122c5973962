/*
 * Settings row that opens the wired/wireless configuration flow for a W2S device. isSupported
 * accepts only an online device of model W2S. refreshView, gated by checkSupported, either shows
 * the row and makes it clickable or hides it. A click routes through ARouter with the device
 * serial and config type 0.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.ResourceIds.LayoutRes
import unnamed.SettingItem

/**
 * 高级有线无线配置（w2s）
 * 显示高级有线无线配置菜单类
 */
@SettingItem(SettingType.TYPE_ADVANCE_LAN_SETTING)
class AdvanceLanSettingHolder(rootView: View, host: DeviceSettingHost, disposable: CompositeDisposable)
    : AbstractSettingHolder(rootView, host, disposable), View.OnClickListener {

    override fun getType(): Int {
        // Layout resource used for this row.
        return LayoutRes.layout_device_setting_advance_lan
    }

    override fun initView() {

    }

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        // With no device info the row counts as unsupported and is hidden.
        if (null == ext) {
            return false
        }
        return ext.deviceModel == DeviceModel.W2S && ext.isOnline
    }

    override fun refreshView() {
        if (checkSupported(this)) {
            setItemVisible(true)
            // The click listener is attached only on the branch where the row is shown.
            rootView.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        // If the host or its device info is null the click does nothing.
        host?.getDeviceInfo()?.let {
            ARouter.getInstance().build("/device/add/w2s/wireless/config", "hcDeviceAdd")
                    .withString("com.videogo.EXTRA_DEVICE_ID", it.deviceSerial)
                    .withInt("com.videogo.W2S_CONFIG_TYPE", 0)
                    .navigation()
        }
    }


}
