/*
 * Implements the QR service that other modules reach through ARouter by its route path. One method
 * opens the general capture screen by route, another starts the reset-code scanner directly, and
 * the reset call either hands the code to a scanner screen already in front or calls the cloud
 * itself. No state is kept between calls, so the methods can be called in any order.
 */
package com.hikvision.hikconnect.add.arouter

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.qrcode.activity.BaseQrCodeActivity
import com.hikvision.hikconnect.add.qrcode.activity.ScanReportActivity
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BaseActivity
import com.videogo.arouter.qrcode.QrCodeService
import com.videogo.pre.http.bean.BaseResp
import com.videogo.pre.model.qrcode.QRResetPassword
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.DeviceManager
import unnamed.R

/** The QR scanners, as the rest of the app opens them. */
@Route(path = "/add/qrcode/service")
class QrCodeServiceImpl : QrCodeService {

    /**
     * There is nothing to set up, because this service needs no context.
     */
    override fun init(context: Context?) {}

    override fun openQrScanner(context: Context) {
        ARouter.getInstance().build("/device/add/qrCodeCaptureActivity").navigation(context)
    }

    /** The scanner of a device's password-reset code. */
    override fun toResetDevicePassword(context: Context?) {
        // A null context starts nothing.
        context?.startActivity(Intent(context, ScanReportActivity::class.java))
    }

    /** Resets the password that the code names: on a scanner its own way, else straight through the cloud. */
    override fun resetPasswordByQr(qrResetPsw: QRResetPassword, currentActivity: BaseActivity) {
        // A scanner screen handles the code in its own way, so the cloud call below is skipped for
        // it.
        if (currentActivity is BaseQrCodeActivity) {
            currentActivity.handleResetPasswordQr(qrResetPsw)
            return
        }
        // The waiting dialog stays up until one of the two listener callbacks below dismisses it,
        // and both dismiss it before their toast.
        currentActivity.showWaitingDialog()
        // Only the code's originValue is sent. The response body is not checked, so any result
        // counts as success.
        DeviceManager.resetPassword(qrResetPsw.originValue).asyncRemote(object : AsyncListener<BaseResp, VideoGoNetSDKException>() {
            override fun onResult(result: BaseResp?, from: From?) {
                currentActivity.dismissWaitingDialog()
                currentActivity.showToast(R.string.reset_success_hint)
            }

            override fun onError(error: VideoGoNetSDKException?) {
                currentActivity.dismissWaitingDialog()
                currentActivity.showToast(R.string.reset_fail)
            }
        })
    }
}
