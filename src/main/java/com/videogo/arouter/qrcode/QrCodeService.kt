/*
 * Routes to the QR scanner and to device password reset, either as a page or from a
 * QRResetPassword value with a BaseActivity.
 */
package com.videogo.arouter.qrcode

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.app.BaseActivity
import com.videogo.pre.model.qrcode.QRResetPassword

interface QrCodeService : IProvider {
    fun openQrScanner(context: Context)
    fun toResetDevicePassword(context: Context?)
    fun resetPasswordByQr(qrResetPsw: QRResetPassword, currentActivity: BaseActivity)
}
