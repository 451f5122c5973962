/*
 * Declares a view that receives a mutable list of SubsysConfigItem entries and a presenter adding
 * nothing to the base one.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.http.bean.isapi.SubsysConfigItem

class SubsystemEnableContract {

    interface SubsystemEnableView : BaseAxiomContract.BaseView {
        fun showSubsystems(list: MutableList<SubsysConfigItem>)
    }

    interface Presenter : BaseAxiomContract.Presenter {
    }

}
