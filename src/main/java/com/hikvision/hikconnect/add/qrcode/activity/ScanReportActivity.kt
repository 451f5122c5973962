/*
 * Portrait scanner for device password reset QR codes, built on BaseQrCodeActivity, which calls
 * onScanResult with decoded text. A result with the given prefix and no '@' goes to
 * ResetDevPwdSmsCodeActivity, but only for a logged-in user; otherwise a login alert is shown. A
 * result that QRCodeParser parses into a config with isCorrectProVersion goes to
 * handleResetPasswordQr. Anything else opens ResetDevPwdErrorCodeActivity. onStop stops the
 * capture handler, turns the flash switch off and releases the camera, and onDestroy cancels any
 * toast.
 */
package com.hikvision.hikconnect.add.qrcode.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import com.zijunlin.Zxing.Demo.view.ViewfinderView
import unnamed.AccountConfig
import unnamed.CameraManager
import unnamed.Logger
import unnamed.QRCodeParser
import unnamed.R2

class ScanReportActivity : BaseQrCodeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R2.layout.scan_report_activity)
        findViewById<TitleBar>(R2.id.title_bar).addDefaultBackButton()
        findViewById<TitleBar>(R2.id.title_bar).setTitle(R2.string.reset_device_password)
        findViewById<CheckBox>(R2.id.flash_switch).isChecked = false
        findViewById<CheckBox>(R2.id.flash_switch).setOnCheckedChangeListener(FlashCheckListener(this))
        findViewById<ImageView>(R2.id.gallery_btn).setOnClickListener(GalleryClickListener(this))
    }

    override fun onStop() {
        super.onStop()
        // The handler is nulled after quit, so a later onStop skips it and does not quit it twice.
        if (captureHandler != null) {
            captureHandler!!.quit()
            captureHandler = null
        }
        // If the switch was checked, this fires FlashCheckListener with false before the camera is
        // released on the next line. If it was already unchecked, no callback runs.
        findViewById<CheckBox>(R2.id.flash_switch).isChecked = false
        CameraManager.getInstance().release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any toast still queued, so it does not outlast the screen.
        toast?.cancel()
    }

    override fun getPreviewView(): SurfaceView = findViewById(R2.id.preview_view)

    override fun getViewfinderView(): ViewfinderView = findViewById(R2.id.viewfinder_view)

    /**
     * The failure toast is shown before the base class's own handling runs.
     */
    override fun onLoadFailed() {
        Utils.showToast(this, R2.string.kLoadQRCodeFail)
        super.onLoadFailed()
    }

    override fun onScanResult(str: String?) {
        Logger.error("ScanReportActivity","handleDecode()")
        // The result is parsed for every scan, even when the SMS branch wins, because the branches
        // are tested in order.
        val config = QRCodeParser.parseResetPassword(str)
        // For example, a result with the prefix that also contains '@' skips the first branch and
        // depends on the parsed config.
        when {
            // Codes of this form without '@' get their reset code by SMS
            str != null && str.startsWith("GolbOA:1:") && !str.contains("@") -> {
                if (AccountConfig.isLoggedIn()) {
                    // Passes the raw scanned string, which ResetDevPwdSmsCodeActivity requires as
                    // "content".
                    val intent = Intent(this, ResetDevPwdSmsCodeActivity::class.java)
                    intent.putExtra("content", str)
                    startActivity(intent)
                    // The scanner is finished, so backing out of the SMS screen does not return
                    // here.
                    finish()
                } else {
                    // If the user is not logged in, the scanner stays open behind the alert.
                    showLoginAlert()
                }
            }
            // Both a non-null config and isCorrectProVersion are required. Otherwise the error
            // screen opens on top and this scanner is not finished.
            config != null && config.isCorrectProVersion -> handleResetPasswordQr(config)
            else -> startActivity(Intent(this,ResetDevPwdErrorCodeActivity::class.java))
        }
    }

    /**
     * Tells the base class that this screen makes no permission request of its own.
     */
    override fun isNeedRequestPermission(): Boolean = false

    private class FlashCheckListener(private val activity: ScanReportActivity) :
        CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            activity.setFlashlightOn(isChecked)
        }

    }

    private class GalleryClickListener(private val activity: ScanReportActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            activity.pickQrImage()
        }

    }
}
