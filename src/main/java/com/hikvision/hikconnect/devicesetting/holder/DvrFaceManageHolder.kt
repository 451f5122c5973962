/*
 * Provides a row that opens DVR face management through ReactNativeRouterService, obtained from
 * ARouter, using the device's serial. refresh only attaches the click listener. onClick acts only
 * when both the activity and the device info are available.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.pre.model.device.DeviceInfoExt

import io.reactivex.disposables.CompositeDisposable

import unnamed.DeviceSettingHost
import unnamed.ResourceIds
import unnamed.SettingItem

@SettingItem(settingType = SettingType.TYPE_DVR_FACE_MANAGE)
class DvrFaceManageHolder(view: View, host: DeviceSettingHost, disposables: CompositeDisposable) :
    AbstractSettingHolder(view, host, disposables) {

    /**
     * Assigned in initView and used only through safe calls.
     */
    private var faceLayout: View? = null

    override fun initView() {
        faceLayout = findView(ResourceIds.id.dvr_face_layout)
    }

    override fun getType(): Int {
        return ResourceIds.layout.layout_device_setting_dvr_face
    }

    /**
     * Unlike the other holders, refresh neither checks support nor changes the row's visibility.
     */
    override fun refresh() {
        faceLayout?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val activity = ui?.getActivity()
        val deviceInfo = ui?.deviceInfo
        if (activity != null && deviceInfo != null) {
            val service = ARouter.getInstance().navigation(ReactNativeRouterService::class.java)
            // The serial is read from deviceInfo.deviceInfoEx instead of directly from deviceInfo.
            service.toDvrFaceManage(activity, deviceInfo.deviceInfoEx.deviceSerial)
        }
    }

    /**
     * Returns false for every input, including null.
     */
    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        return false
    }
}
