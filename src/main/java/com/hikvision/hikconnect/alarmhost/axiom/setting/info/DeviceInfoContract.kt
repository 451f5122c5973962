/*
 * Declares the view and presenter interfaces for the alarm hub device-info screen: the view
 * receives communication status, battery level, language text and device-info records, while the
 * presenter adds nothing beyond the base contract.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.info

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.http.bean.isapi.CommuniStatusResp
import com.videogo.pre.model.device.DeviceInfoExt

class DeviceInfoContract {

    interface View : BaseAxiomContract.BaseView {
        /**
         * 展示通信信息
         */
        fun showCommuniStatus(statusResp: CommuniStatusResp)

        fun setBatteryLevel(level: Int)

        /**
         * 刷新界面视图
         */
        fun refreshView()
        fun showLanguage(language: String)
        fun showDeviceInfo(deviceInfoEx: DeviceInfoExt)

        /**
         * DeviceInfoPresenter calls this after a time-zone save succeeds, passing its cached
         * record after the new values have been patched into it.
         */
        fun updateDeviceInfo(deviceInfoEx: DeviceInfoExt)
    }

    interface Presenter : BaseAxiomContract.Presenter {

    }
}
