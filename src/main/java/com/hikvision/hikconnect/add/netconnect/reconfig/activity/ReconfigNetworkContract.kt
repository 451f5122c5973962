package com.hikvision.hikconnect.add.netconnect.reconfig.activity

import com.videogo.app.BaseContract

/** The network reconfiguration screen; its pages do the work. */
interface ReconfigNetworkContract {
    interface View : BaseContract.View
    interface Presenter : BaseContract.Presenter
}
