package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.content.Intent
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo

/** The settings page of one extension device, whatever its kind. */
class ExtDeviceSettingContract {

    interface ExtDeviceSettingView : BaseAxiomContract.BaseView {
        /** editable: the hub lets the name change. */
        fun showDeviceName(name: String, editable: Boolean)

        fun showDeviceInfo(deviceInfo: AxiomExtDeviceInfo)

        fun showSeq(seq: String?)

        /** linkType: wired or wireless; signal: a wireless device's strength. */
        fun showLinkInfo(linkType: String?, signal: Int)

        fun showCheckTimeOption()

        fun showCheckTime(checkTime: Int?)

        /** Offers the offline check times from min to max hours, current picked. */
        fun showCheckTimeRange(min: Int, max: Int, current: Int?)

        fun hideProgress()

        fun startActivityForResult(intent: Intent, requestCode: Int)
    }

    interface Presenter : BaseAxiomContract.Presenter {
        fun openRenameScreen()

        fun onNameChanged(name: String?)

        fun deleteSiren()

        fun loadDevice(deviceInfo: AxiomExtDeviceInfo?)

        fun showCheckTimeDialog()

        fun onCheckTimeSelected(i: Int)
    }
}
