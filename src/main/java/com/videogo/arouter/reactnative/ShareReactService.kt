package com.videogo.arouter.reactnative

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

import unnamed.CameraItem
import unnamed.DeviceItem

interface ShareReactService : IProvider {
    fun gotoMyShare(context: Context)

    fun gotoShareDevice(context: Context, shareDeviceItem: DeviceItem)

    /**
     * One of three gotoShareDevice overloads: by item, by item plus cameras, or by a share string
     * (null or empty when there is nothing to share).
     */
    fun gotoShareDevice(
        context: Context,
        shareDeviceItem: DeviceItem,
        cameraItems: List<CameraItem>,
    )

    fun gotoShareDevice(context: Context, shareString: String?)

    /**
     * The parameter name actvity stands as spelled, and named-argument callers must use it
     * exactly. No activity is no hybrid page.
     */
    fun isReactActivity(actvity: Activity?): Boolean

    fun deviceShareByQrCode(context: Context, qrCodeId: String)
}
