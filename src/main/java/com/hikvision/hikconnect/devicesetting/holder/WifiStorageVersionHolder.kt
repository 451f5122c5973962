/*
 * A block of three parts shown for any known device: a Wi-Fi line with the network name, a storage
 * line, and a firmware version line. refresh sets each part's visibility from the device's status
 * and support flags instead of hiding the whole item. The storage and version lines share this
 * holder as click listener. onClick sends the storage line to StorageStateActivity and the other
 * line to the setting service's device configuration.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.storage.StorageStateActivity
import com.videogo.arouter.DeviceSettingService
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/**
 * The device's network, storage and firmware: its Wi-Fi network's name, the storage state page
 * (for a device that records to a disk or to the cloud), and the firmware update page.
 */
@SettingItem(settingType = SettingType.TYPE_WIFI_STORAGE_VERSION)
class WifiStorageVersionHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    AbstractSettingHolder(view, host, disposable) {

    override fun getType(): Int = R.layout.layout_device_setting_wifi_storage_version

    override fun initView() {
    }

    /**
     * Passes for any non-null device, online or not. refresh never calls setItemVisible; only the
     * parts change visibility.
     */
    override fun isSupported(info: DeviceInfoExt?): Boolean = info != null

    override fun refresh() {
        // With no device, refresh returns early and the views keep whatever they showed last.
        val device = host?.deviceInfo ?: return
        val wifiName = device.statusInfo?.optionals?.wifiName
        // A missing status, missing optionals or an empty name hides the Wi-Fi line. The text is
        // still set below, and a null name shows as empty text.
        findView<View>(R.id.wifi_layout)?.visibility = if (wifiName.isNullOrEmpty()) View.GONE else View.VISIBLE
        findView<TextView>(R.id.wifi_name_tv)?.text = wifiName
        // Either disk or cloud support, with its flag at 1, is enough to show the storage line.
        val storage = device.deviceSupport.supportDisk == 1 || device.deviceSupport.supportCloud == 1
        findView<View>(R.id.storage_layout)?.visibility = if (storage) View.VISIBLE else View.GONE
        findView<View>(R.id.storage_layout)?.setOnClickListener(this)
        findView<TextView>(R.id.version_tv)?.text = device.deviceInfo.version
        findView<View>(R.id.version_layout)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val host = host ?: return
        val device = host.deviceInfo ?: return
        // Only the storage and version lines get this listener, so the else branch is the version
        // line.
        if (v.id == R.id.storage_layout) {
            host.activity.startActivity(Intent(host.activity, StorageStateActivity::class.java)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial))
        } else {
            // The ?. makes the tap do nothing when the service lookup returns null.
            ARouter.getInstance().navigation(DeviceSettingService::class.java)?.openDeviceConfig(host.activity, device.deviceSerial)
        }
    }
}
