/*
 * Contract pairing the device-list view, which receives either a device list or a load failure,
 * with a presenter that adds nothing to the base Axiom presenter.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo

class DeviceContract {

    interface DeviceView : BaseAxiomContract.BaseView {
        /**
         * 显示设备列表数据
         */
        fun showDevices(deviceList: List<AxiomExtDeviceInfo>)
        fun showLoadFail()

    }

    interface Presenter : BaseAxiomContract.Presenter {

    }

}
