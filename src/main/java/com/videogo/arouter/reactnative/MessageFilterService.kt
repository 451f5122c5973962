package com.videogo.arouter.reactnative

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface MessageFilterService : IProvider {
    /** Opens the message filter on the devices; "-1" is a device or message type not chosen. */
    fun goToMessageFilter(context: Context?, deviceList: List<*>, deviceSerial: String, messageType: String)
}
