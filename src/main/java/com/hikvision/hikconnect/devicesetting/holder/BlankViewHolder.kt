/*
 * Placeholder row with no behaviour: getType returns -1, isSupported always returns false, and
 * every other override, including the click handler, is empty.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.SettingItem

/**
 * 空白Text
 */
@SettingItem(SettingType.TYPE_BLANK)
class BlankViewHolder(rootView: View, host: DeviceSettingHost, disposable: CompositeDisposable)
    : AbstractSettingHolder(rootView, host, disposable), View.OnClickListener {

    override fun onClick(v: View?) {
    }

    override fun getType(): Int {
        // -1 is returned in place of a layout resource.
        return -1
    }

    override fun initView() {
    }

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        // Returns false for any input, including null.
        return false
    }

    override fun refreshView() {
    }

}
