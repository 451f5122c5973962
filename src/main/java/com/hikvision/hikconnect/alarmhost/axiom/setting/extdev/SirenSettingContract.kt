/*
 * Declares the view and presenter contracts for siren settings, both extending the external-device
 * setting contract. The view receives siren config, relay types, enablement and siren ids, and is
 * told about progress and successful saves.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import com.hikvision.hikconnect.alarmhost.axiom.model.RelayTypeInfo

class SirenSettingContract {

    interface SirenSettingView : ExtDeviceSettingContract.ExtDeviceSettingView {
        fun setSirenConfig(duration: Int, tamperEnable: Int, assiEnable: Int, chargeEnable:Boolean)

        fun showRelayTypes(relays: List<RelayTypeInfo>)

        fun setSirenEnabled(enabled: Boolean)

        fun onSaveSuccess()

        fun showProgress()

        fun showSirenIds(sirenIds: MutableList<Int>?)
    }

    interface Presenter : ExtDeviceSettingContract.Presenter
}
