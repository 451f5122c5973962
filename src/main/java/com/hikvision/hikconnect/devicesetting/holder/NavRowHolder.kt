package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R

/** A row with a title and a value that opens the screen of its setting when tapped. */
abstract class NavRowHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable, private val titleRes: Int) :
    AbstractSettingHolder(view, host, disposable) {

    override fun getType(): Int = R.layout.layout_device_setting_item

    override fun initView() {
    }

    /** The value the row shows for the device. */
    open fun valueOf(device: DeviceInfoExt): String = ""

    override fun refresh() {
        val device = host?.deviceInfo
        if (device == null || !checkSupported()) {
            setItemVisible(false)
            return
        }
        setItemVisible(true)
        findView<TextView>(R.id.setting_title)?.setText(titleRes)
        findView<TextView>(R.id.setting_value)?.text = valueOf(device)
        rootView.setOnClickListener(this)
    }
}
