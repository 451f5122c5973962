/*
 * Declares the callbacks a QR screen receives from its presenter: reset success or failure, and
 * the outcome of decoding a picked image. The presenter side adds nothing to the base contract.
 */
package com.hikvision.hikconnect.add.qrcode.activity

import com.google.zxing.Result
import com.videogo.app.BaseContract

interface BaseQrCodeContract {
    interface View : BaseContract.View {
        /**
         * 恢复默认密码失败
         */
        fun onResetFailed()

        /**
         * 恢复默认密码成功
         */
        fun onResetSucceeded()

        /**
         * 从带二维码的图片中解析成功
         */
        fun onQrCodeScanned(result: Result)

        /**
         * 解析失败
         */
        fun onLoadFailed()
    }

    interface Presenter: BaseContract.Presenter
}
