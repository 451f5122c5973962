/*
 * Pairs the repair view with its presenter; the view receives countdown text plus one of three
 * outcomes: success carrying the found device info, completion, or failure.
 */
package com.hikvision.hikconnect.add.search.illegalcode

import com.videogo.app.BaseContract
import com.videogo.pre.model.device.add.SearchDeviceInfo

interface DeviceRepairContract {

    interface Presenter : BaseContract.Presenter

    interface DeviceRepairView : BaseContract.View {

        fun showCountdown( text: String)

        fun onRepairSuccess(searchDeviceInfo: SearchDeviceInfo)

        fun onRepairComplete()

        fun onRepairFailed()
    }

}
