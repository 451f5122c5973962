/*
 * Presenter for the repair screen that holds the TimeMeter the activity creates and starts, and
 * stops it in onDestroy.
 */
package com.hikvision.hikconnect.add.search.illegalcode

import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairContract.DeviceRepairView
import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairContract.Presenter
import com.videogo.app.BasePresenter
import unnamed.TimeMeter

class DeviceRepairPresenter( val view: DeviceRepairView) : BasePresenter(view), Presenter {
    /**
     * Must be assigned before onDestroy runs, or accessing it throws; the activity assigns it
     * right after creating this presenter.
     */
    lateinit var timeMeter: TimeMeter

    override fun onDestroy() {
        super.onDestroy()
        this.timeMeter.stop()
    }
}
