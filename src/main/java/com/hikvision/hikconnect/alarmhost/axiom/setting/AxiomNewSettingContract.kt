package com.hikvision.hikconnect.alarmhost.axiom.setting

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract

/** The hub's settings page: which rows it shows. */
class AxiomNewSettingContract {

    interface View : BaseAxiomContract.BaseView {
        /** 0 not bound to a line, 1 bound, 3 the query failed, 4 querying. */
        fun showLineBindStatus(status: Int)

        fun showAdvancedParameterSetting()

        fun showWirelessDialSetting()

        fun showCertificationStandardSetting(enabled: Boolean)

        fun showRegisterModeSetting()

        fun showEventRecordSetting()

        fun showArmProcessSetting(armProcessEnabled: Boolean, editable: Boolean)

        fun showLineUnbindSetting()
    }

    interface Presenter : BaseAxiomContract.Presenter
}
