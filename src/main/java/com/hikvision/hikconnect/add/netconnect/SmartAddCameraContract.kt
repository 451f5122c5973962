/*
 * Declares the presenter and view roles for adding a camera. The presenter reports each outcome
 * through the View callbacks: countdown ticks, local or remote finds, conflicts, add results,
 * errors and both timeouts.
 */
package com.hikvision.hikconnect.add.netconnect

import com.hikvision.ezviz.pub.sadp.SadpDeviceInfo
import com.videogo.app.BaseContract
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.add.SearchDeviceInfo

/**
 * 智能添加摄像机接口定义
 */
interface SmartAddCameraContract {
    interface Presenter : BaseContract.Presenter
    interface View : BaseContract.View {
        fun onCountdownTick(time: Int)
        fun onConfigError(errorCode: Int, message: String)
        fun onSadpDeviceFound(device: SadpDeviceInfo)
        fun onDeviceAdded(device: DeviceInfoExt)
        fun onRemoteDeviceFound(deviceInfo: SearchDeviceInfo)
        fun onAddFailed()
        fun onRemoteDeviceConflict(deviceInfo: SearchDeviceInfo)
        fun onSadpSearchStarted()
        fun onConfigTimeout()
        fun onSearchTimeout()
    }
}
