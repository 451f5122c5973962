/*
 * Declares the channel setting presenter contract, adding nothing beyond the base presenter.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.ipc

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract

class ChannelSettingContract {
    interface Presenter : BaseAxiomContract.Presenter
}
