/*
 * Declares a presenter contract that adds nothing to the base presenter contract.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract

/**
 * 设置界面
 */
@Deprecated(message = "")
class AxiomSettingContract {

    interface Presenter : BaseAxiomContract.Presenter {

    }

}
