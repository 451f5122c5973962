/*
 * Base presenter for Axiom screens: its one helper calls LogoutManager.scheduleLogout before
 * subscribing the given AxiomSubscriber, so every request made through it schedules a logout
 * first.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import com.hikvision.hikconnect.alarmhost.axiom.util.LogoutManager
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.app.BasePresenter

import io.reactivex.Observable

/**
 * @description Axiom Base Presenter
 */
open class BaseAxiomPresenter(view: BaseAxiomContract.BaseView?) : BasePresenter(view) {
    /**
     * base response subscribe
     */
    fun <T : Any> subscribeWithLogoutCheck(
        observable: Observable<T>,
        subscriber: AxiomSubscriber<T>
    ) {
        LogoutManager.getInstance().scheduleLogout()
        subscribe(observable, subscriber)
    }

}
