package com.videogo.arouter.reactnative

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

/** Opens the hybrid page that sets a channel's PIR detection areas. */
interface PIRSettingReactService : IProvider {
    fun startRnModulePIRSetting(activity: Activity, deviceSerial: String, channelNo: Int, entryStr: String, pageFromFlag: Int)
}
