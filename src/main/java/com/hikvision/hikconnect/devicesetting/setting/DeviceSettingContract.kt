/*
 * Declares the presenter and view roles of the settings screen; the view receives the setting
 * types to list.
 */
package com.hikvision.hikconnect.devicesetting.setting

import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.app.BaseContract

interface DeviceSettingContract {
    interface Presenter : BaseContract.Presenter {

    }

    interface SettingListView : BaseContract.View {
        fun updateSettingTypes(settingTypes: ArrayList<SettingType>)
    }
}
