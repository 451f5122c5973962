/*
 * Channel setting presenter built with no view and no members of its own.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.ipc

import com.hikvision.hikconnect.alarmhost.axiom.main.BaseAxiomPresenter

class ChannelSettingPresenter protected constructor() : BaseAxiomPresenter(null), ChannelSettingContract.Presenter
