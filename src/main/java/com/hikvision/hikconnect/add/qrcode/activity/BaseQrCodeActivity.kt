/*
 * Base screen for QR scanning that links a camera preview surface to a capture controller. It
 * turns decoded text into a call to the subclass's onScanResult, whether the text comes from the
 * live camera or from a picked image. The camera opens only when the preview surface exists and
 * camera permission is held. onResume and surfaceCreated both lead into startPreview, which posts
 * the driver open and the controller creation to the main handler. onPause quits the controller
 * and closes the driver, so each resume builds them again. Image decoding and device password
 * resets go through a presenter, which answers through the contract view callbacks at the bottom
 * of the class.
 */
package com.hikvision.hikconnect.add.qrcode.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Toast

import com.oblatix.ezvizlog.OblatixLog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.videogo.app.BaseActivity
import com.videogo.pre.model.qrcode.QRResetPassword
import com.videogo.util.Utils

import java.util.Vector

import pub.devrel.easypermissions.EasyPermissions

import unnamed.AnalyticsEvent
import unnamed.AccountConfig
import unnamed.CameraManager
import unnamed.QrCaptureCallback
import unnamed.CaptureController
import unnamed.InactivityTimer
import unnamed.Logger
import unnamed.PermissionCallback
import unnamed.R
import unnamed.ScanBeepPlayer

abstract class BaseQrCodeActivity : BaseActivity(), SurfaceHolder.Callback, BaseQrCodeContract.View, QrCaptureCallback {
    /**
     * Tracks whether the preview surface is alive. It is set in surfaceCreated, cleared in
     * surfaceDestroyed, and read by onResume and onLoadFailed to choose between opening the camera
     * now and waiting for the surface callback.
     */
    private var hasSurface = false
    /**
     * Both are reset to null on every resume and after every load failure, so each controller is
     * created with null for formats and charset.
     */
    private var decodeFormats: Vector<BarcodeFormat>? = null
    private var characterSet: String? = null
    @JvmField
    var captureHandler: CaptureController? = null
    private val permissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * 扫码结果提示
     */
    protected var toast: Toast? = null
    /**
     * Created on first use, which is the prepare call in onResume.
     */
    private val beepPlayer by lazy { ScanBeepPlayer(this) }
    /**
     * Created the first time an image result or a password reset needs it.
     */
    private val basePresenter by lazy { BaseQrCodePresenter(this) }

    /**
     * Created during activity construction on the main thread, so posted camera work runs on the
     * main looper after the current callback returns.
     */
    protected val handler = Handler()

    /**
     * Every handled scan reports activity to it, and onDestroy shuts it down.
     */
    private val mInactivityTimer by lazy { InactivityTimer(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize the CameraManager
        CameraManager.init(this)
    }

    override fun onResume() {
        super.onResume()
        val surfaceView = previewView
        val surfaceHolder = surfaceView.holder
        // If the surface survived from before, the camera opens at once. Otherwise the activity
        // registers for surfaceCreated, which calls startPreview when the surface is ready.
        if (hasSurface) {
            startPreview()
        } else {
            // 避免 init camera 时，不能初始化 surfaceview
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        characterSet = null
        beepPlayer.prepare()
    }

    override fun onPause() {
        super.onPause()
        if (captureHandler != null) {
            captureHandler?.quit()
            // Nulling the field lets startPreview build a fresh controller on the next resume,
            // because it only creates one when the field is null.
            captureHandler = null
        }
        // The driver is closed on every pause, so every resume must open it again.
        CameraManager.get().closeDriver()
    }

    override fun onDestroy() {
        super.onDestroy()
        mInactivityTimer.shutdown()
    }

    private fun startPreview() {
        val surfaceView = findViewById<View>(R.id.preview_view) as SurfaceView
        val surfaceHolder = surfaceView.holder
        // Without camera permission, the camera is never opened here; the dialog's onPermissionGranted path
        // opens it instead.
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            showCameraPermissionDialog()
            return
        }
        // If openDriver throws, the posted block ends early and no controller is created, so the
        // preview gets no decoding.
        handler.post {
            try {
                CameraManager.get().openDriver(surfaceHolder)
            } catch (e: Exception) {
                return@post
            }
            // Only creates a controller when none exists, so repeated starts keep the existing
            // one.
            if (captureHandler == null) {
                captureHandler = CaptureController(this@BaseQrCodeActivity, decodeFormats, characterSet)
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        CameraManager.get().surfaceCreated(holder)
        // CameraManager hears about the surface first. The flag then starts the camera only on the
        // first creation after the surface was gone.
        if (!hasSurface) {
            hasSurface = true
            startPreview()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        CameraManager.get().surfaceChanged(holder, format, width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        CameraManager.get().surfaceDestroyed(holder)
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a dead surface.
        hasSurface = false
    }

    /**
     * 重新开启二维码解析线程
     */
    protected fun restartPreview() {
        // Does nothing when no controller exists, for example between onPause and the next
        // successful start.
        captureHandler?.sendEmptyMessage(R.id.restart_preview);
    }

    /**
     * Turns the flashlight on or off.
     */
    fun setFlashlightOn(flag: Boolean) {
        // Requests are ignored when the device reports no flashlight support.
        if (Utils.isFlashlightSupported(packageManager)) {
            if (flag) {
                CameraManager.get().turnOnFlashlight()
            } else {
                CameraManager.get().turnOffFlashlight()
            }
        }
    }

    /**
     * 权限不足
     */
    private fun showCameraPermissionDialog() {
        // The dialog cannot be dismissed with back. The positive button requests the camera
        // permission, and the negative button closes the screen. After the request, a cancel
        // closes the screen, while a denial leaves it open with no camera.
        AlertDialog.Builder(this).setMessage(R.string.camera_permission_hint)
                .setPositiveButton(R.string.permission_granted) { dialog, which ->
                    checkAndRequestPermission(object : PermissionCallback {
                        override fun onPermissionGranted() {
                            val surfaceView = findViewById<View>(R.id.preview_view) as SurfaceView
                            val surfaceHolder = surfaceView.holder
                            // Repeats startPreview's open step without the permission check, since
                            // onPermissionGranted already implies the permission.
                            handler.post {
                                try {
                                    CameraManager.get().openDriver(surfaceHolder)
                                } catch (e: Exception) {
                                    return@post
                                }
                                if (captureHandler == null) {
                                    captureHandler = CaptureController(this@BaseQrCodeActivity, decodeFormats, characterSet)
                                }
                            }
                        }

                        override fun onPermissionDenied() {
                        }

                        override fun onPermissionCancelled() {
                            finish()
                        }
                    }, Manifest.permission.CAMERA)
                }.setNegativeButton(R.string.hc_public_permission_not_yet) { _, _ -> finish() }
                .setCancelable(false).create().show()
    }

    /**
     * 扫码结果
     */
    fun handleDecodedText(result: String) {
        // Activity is reported before the dialog check, so even results that are dropped while a
        // dialog is showing count as activity.
        mInactivityTimer.onActivity()
        if (isDialogShowing) {
            return
        }
        // Play the beep and vibrate
        if (beepPlayer.playBeep && beepPlayer.mediaPlayer != null) {
            beepPlayer.mediaPlayer?.start()
        }
        if (beepPlayer.vibrate) {
            val vibrator = beepPlayer.activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // A 200 ms pulse, using the vibrator service taken from the beep player's activity.
            vibrator.vibrate(200L)
        }
        Logger.logDebug(TAG, "SCAN_TWO_DIMENSIONS : " + result)
        // Beep, vibration and logging all happen before the subclass receives the text.
        onScanResult(result)
    }

    /**
     * Receives each decoded text that was not dropped for a showing dialog. The parameter is
     * nullable, but handleDecodedText always passes a non-null string.
     */
    abstract fun onScanResult(result: String?)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only chooser results carrying a URI are handled, so cancelling the chooser, which
        // returns no data, is ignored.
        if (requestCode == SELECT_PIC_CODE && data?.data != null) {
            // The presenter decodes the image off the main thread and answers through
            // onQrCodeScanned or onLoadFailed.
            basePresenter.examine(data.data)
        }
    }


    protected fun pickQrImage() {
        OblatixLog.log(AnalyticsEvent(170000))
        val innerIntent = Intent()
        innerIntent.action = Intent.ACTION_GET_CONTENT
        innerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        innerIntent.type = "image/*"

        // The result comes back to onActivityResult under SELECT_PIC_CODE.
        val wrapperIntent = Intent.createChooser(innerIntent, getString(R.string.kSelectQRCodePic))
        startActivityForResult(wrapperIntent, SELECT_PIC_CODE)
        showToast(R.string.kSelectQRCodePic)
    }

    /**
     * 重置设备密码二维码
     */
    fun handleResetPasswordQr(qrResetPassword: QRResetPassword) {
        val originValue = qrResetPassword.originValue
        // Cloud reset codes need a logged-in account
        if (originValue != null && originValue.startsWith("GolbOA:1:") && !originValue.contains("@")) {
            // When logged in, the raw value goes to the SMS-code screen under the "content" extra.
            // Otherwise a login alert appears and closes this screen once confirmed. In both cases
            // the general reset path below is skipped.
            if (AccountConfig.isLoggedIn()) {
                val intent = Intent(this, ResetDevPwdSmsCodeActivity::class.java)
                intent.putExtra("content", originValue)
                startActivity(intent)
                return
            }
            showLoginAlert()
            return
        }

        // Any other value reaches the presenter only if the version check passes, the value is not
        // blank and no dialog is showing. If any check fails, including a dialog already showing,
        // the error-code screen opens instead.
        if (qrResetPassword.isCorrectProVersion() && !qrResetPassword.originValue.isNullOrBlank() && !isDialogShowing) {
            basePresenter.resetPassword(qrResetPassword)
        } else {
            startActivity(Intent(this, ResetDevPwdErrorCodeActivity::class.java))
        }
    }

    protected fun showLoginAlert() {
        // The dialog cannot be dismissed with back, and confirming it closes this screen.
        AlertDialog.Builder(this).setMessage(R.string.please_login_alert)
                .setPositiveButton(R.string.hc_public_certain) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.setCancelable(false).create().show()
    }

    /**
     * 重置失败
     */
    final override fun onResetFailed() {
        //显示错误提示
        if (toast != null) {
            // The previous toast is cancelled so that repeated failures replace the message
            // instead of queueing new ones.
            toast?.cancel()
        }
        toast = Toast.makeText(this, R.string.reset_fail, Toast.LENGTH_SHORT)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.show()
        Logger.error("ScanReportActivity", "reset_fail")

        val handler = captureHandler
        if (handler != null) {
            // Decoding restarts after 400 ms so the user can scan again. With no controller, for
            // example after a pause, nothing restarts.
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 400)
        }
    }

    /**
     * 重置成功
     */
    final override fun onResetSucceeded() {
        //退出恢复上一个界面
        AlertDialog.Builder(this).setMessage(R.string.reset_success_hint)
                .setNegativeButton(R.string.hc_public_certain) { _, _ ->
                            finish()
                }.setCancelable(false).create().show()
    }

    /**
     * 收到二维码
     */
    final override fun onQrCodeScanned(result: Result) {
        // Codes decoded from a picked image take the same path as camera scans, including the
        // beep, the vibration and the dialog check.
        handleDecodedText(result.text)
    }

    /**
     * 解析失败
     */
    override fun onLoadFailed() {
        // Tears the camera down and starts it again, as a pause followed by a resume would. The
        // preview restarts at once if the surface exists, or after surfaceCreated otherwise.
        captureHandler?.quit()
        captureHandler = null
        CameraManager.get().closeDriver()
        Utils.showToast(this, R.string.kLoadQRCodeFail)
        val surfaceView = findViewById<View>(R.id.preview_view) as SurfaceView
        val surfaceHolder = surfaceView.holder
        if (hasSurface) {
            startPreview()
        } else {
            // 避免 init camera 时，不能初始化 surfaceview
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        characterSet = null
        beepPlayer.prepare()
    }


    companion object {
        /**
         * Request code that ties the chooser result back to onActivityResult.
         */
        private const val SELECT_PIC_CODE = 404
        private const val TAG = "BaseQrCodeActivity"
    }
}
