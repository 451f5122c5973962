/*
 * Defines the zone screen's presenter and view; the view adds just two calls, showing a zone list
 * or a load failure.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo

class ZoneContract {

    interface Presenter : BaseAxiomContract.Presenter

    interface ZoneView : BaseAxiomContract.BaseView {
        fun showZones(zoneStatusList: List<ZoneStatusInfo>)

        fun showLoadFailed()
    }
}
