/*
 * Declares the calls the channel list presenter makes back into its screen: show loaded channels
 * or show a load failure.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.ipc

import com.hikvision.hikconnect.alarmhost.axiom.model.ChannelInfo
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract

class ChannelListContract {
    interface Presenter : BaseAxiomContract.Presenter

    interface View : BaseAxiomContract.BaseView {
        fun showChannels(channels: List<ChannelInfo>)

        fun showError()
    }
}
