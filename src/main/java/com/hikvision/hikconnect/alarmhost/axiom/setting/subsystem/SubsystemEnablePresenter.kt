/*
 * Fetches the subsystem list for the serial AxiomHubDataManager holds and hands it to the view,
 * with a wait dialog around the call. The request runs through subscribeWithLogoutCheck with an
 * AxiomSubscriber tied to the same view.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem

import android.content.Context
import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomSubscriber
import com.hikvision.hikconnect.alarmhost.axiom.main.BaseAxiomPresenter
import com.videogo.pre.http.bean.isapi.SubsysConfigListResp
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi

/** Loads the hub's subsystems, enabled or not, with their linked zones. */
class SubsystemEnablePresenter(private val context: Context, private val view: SubsystemEnableContract.SubsystemEnableView) :
    BaseAxiomPresenter(view), SubsystemEnableContract.Presenter {

    fun loadSubsystemList() {
        view.showWaitingDialog()
        subscribeWithLogoutCheck(AxiomRequestApi.getSubsysList(AxiomHubDataManager.getInstance().deviceSerial).rxGet(),
            object : AxiomSubscriber<Optional<Any>>(view, true) {
                override fun onNext(t: Optional<Any>) {
                    view.dismissWaitingDialog()
                    // A null response or a null subsysList still yields an empty mutable list, so
                    // the view gets a list on every successful response.
                    view.showSubsystems((t.orNull() as SubsysConfigListResp?)?.subsysList?.toMutableList() ?: mutableListOf())
                }

                // The dialog is closed first, then the base subscriber handles the error.
                override fun onError(e: Throwable) {
                    view.dismissWaitingDialog()
                    super.onError(e)
                }
            })
    }
}
