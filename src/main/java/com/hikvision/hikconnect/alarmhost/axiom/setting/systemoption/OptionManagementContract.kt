/*
 * Declares the calls between the system options presenter and its screen. The view side covers
 * displaying the volume, switches and times, and starting pickers for a result. The presenter side
 * adds nothing to the base contract.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.systemoption

import android.content.Intent
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.http.bean.isapi.DeviceTimeInfo
import com.videogo.pre.http.bean.isapi.SystemManageCapResp
import com.videogo.pre.http.bean.isapi.SystemManageInfo

/** The hub's system options page. */
class OptionManagementContract {

    interface View : BaseAxiomContract.BaseView {
        /** maxVolume null keeps the bar's maximum. */
        fun showAlarmVolume(volume: Int, maxVolume: Int?)

        /**
         * Either argument may be null, for example when loading stopped before that response came.
         */
        fun refreshSwitchStates(manageCap: SystemManageCapResp.ManageCap?, manage: SystemManageInfo.Manage?)

        fun showDeviceTime(deviceTimeInfo: DeviceTimeInfo)

        fun openIntentForResult(intent: Intent, requestCode: Int)

        fun showAlarmTime(sounderTime: Int)

        fun showAroundAlarmLaterTime(permeterDelayTime: Int)
    }

    interface Presenter : BaseAxiomContract.Presenter
}
