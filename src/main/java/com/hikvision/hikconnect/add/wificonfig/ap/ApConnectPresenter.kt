package com.hikvision.hikconnect.add.wificonfig.ap

import android.content.Context
import com.hikvision.ezviz.pub.ap.ApDeviceInfo
import com.hikvision.ezviz.pub.sadp.SadpDeviceInfo
import com.hikvision.hikconnect.add.component.wificonfig.ap.ApConfigInfo
import unnamed.BaseApConnectPresenter
import unnamed.BaseView
import unnamed.MainScheduler
import unnamed.SadpListener
import unnamed.SmartAddCameraHelper

/**
 * The hotspot setup of one device: once the phone is on the device's hotspot, the device is found
 * there by the local search and is sent the Wi-Fi.
 */
class ApConnectPresenter(view: BaseView, configInfo: ApConfigInfo, private val context: Context) :
        BaseApConnectPresenter(view, configInfo), SadpListener {

    override fun onWifiConnected() {
        SmartAddCameraHelper.getInstance().setListener(this)
        SmartAddCameraHelper.getInstance().startSearch()
    }

    override fun onSadpDeviceFound(deviceInfo: SadpDeviceInfo) {
        if (!deviceInfo.fullSerialNo.contains(configInfo.deviceSerial)) {
            return
        }
        SmartAddCameraHelper.getInstance().setListener(null)
        MainScheduler.mainThread().scheduleDirect {
            this.deviceInfo = ApDeviceInfo(deviceInfo.ipV4Address, deviceInfo.httpPort)
            connect(context)
        }
    }

    override fun onDestroy() {
        SmartAddCameraHelper.getInstance().setListener(null)
        super.onDestroy()
    }
}
