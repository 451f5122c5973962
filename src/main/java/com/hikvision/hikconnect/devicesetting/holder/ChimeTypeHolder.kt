/*
 * Shows a settings row with a doorbell's chime type, fetched from the device API, and opens an
 * add-device flow for this device when the row is tapped. initView binds the value label. refresh
 * checks support, attaches the click listener and subscribes ChimeTypeObserver to the chime-info
 * request. The observer then writes the matching text back into chimeTypeValue.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.arouter.deviceadd.AddModuleNavigateService
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModelGroup
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

@SettingItem(settingType = SettingType.TYPE_CHIME_TYPE)
class ChimeTypeHolder(
        view: View,
        host: DeviceSettingHost?,
        disposable: CompositeDisposable?
) : AbstractSettingHolder(view, host, disposable), View.OnClickListener {
    /**
     * Internal so ChimeTypeObserver can write into it; it stays null until initView runs, and the
     * observer's safe call then skips the update.
     */
    internal var chimeTypeValue: TextView? = null

    override fun initView() {
        chimeTypeValue = findView(R.id.chime_type_value) as TextView?
    }

    override fun getType(): Int {
        return R.layout.layout_chime_type
    }

    /**
     * Only online devices in the OBLATIX_DOORBELL model group show this row; null info counts as
     * unsupported.
     */
    override fun isSupported(info: DeviceInfoExt?): Boolean {
        if (info == null) return false
        return DeviceModelGroup.OBLATIX_DOORBELL.isBelong(info.deviceModel)
                && info.isOnline
    }

    override fun refresh() {
        // Unsupported devices get neither the click listener nor the network request, so their row
        // does not react to taps.
        if (checkSupported()) {
            rootView.setOnClickListener(this)
            val host = host ?: return
            val deviceInfo = host.deviceInfo ?: return
            val activity = host.activity
            val observable = RetrofitFactory.getSecondaryRetrofit()
                    .create(DeviceApi::class.java)
                    .getDeviceChimeInfo(deviceInfo.deviceSerial, 1)
            // The response goes to ChimeTypeObserver, which fills chimeTypeValue through this
            // holder.
            subscribe(observable, ChimeTypeObserver(this, activity))
        }
    }

    override fun onClick(v: View) {
        val host = host ?: return
        val activity = host.activity
        val deviceInfo = host.deviceInfo ?: return
        val addModuleNavigateService = ARouter.getInstance().navigation(AddModuleNavigateService::class.java)
        // If navigation returns null, the safe call makes the tap do nothing.
        addModuleNavigateService?.openAddDeviceByType(activity, deviceInfo.deviceSerial, 2)
    }
}
