package com.hikvision.hikconnect.alarmhost.axiom.setting

import com.hikvision.hikconnect.alarmhost.axiom.main.BaseAxiomPresenter

/**
 *
 * 设置界面
 * */
@Deprecated(message = "")
class AxiomSettingPresenter protected constructor() : BaseAxiomPresenter(null), AxiomSettingContract.Presenter {

}
