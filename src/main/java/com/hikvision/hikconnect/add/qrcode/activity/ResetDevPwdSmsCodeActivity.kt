/*
 * Shows the device password reset code that the server returns for the scanned content passed in
 * the "content" extra. onCreate sets up the title bar, shows a waiting dialog and subscribes
 * CodeObserver to the device request. CodeObserver shows the code views for a non-empty code. For
 * an empty code or an error it calls showWifiError instead. The subscription is kept in
 * codeDisposable so onDestroy can dispose it.
 */
package com.hikvision.hikconnect.add.qrcode.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.videogo.app.BaseActivity
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.pre.http.bean.device.DeviceResetPwdCode
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DefaultObserver
import unnamed.R2

class ResetDevPwdSmsCodeActivity : BaseActivity() {
    /**
     * Set by doOnSubscribe and cleared in onDestroy, so it is null before the request subscribes
     * and after teardown.
     */
    private var codeDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R2.layout.activity_reset_dev_pwd_sms_code)
        findViewById<TitleBar>(R2.id.title_bar).setTitle(R2.string.reset_device_password)
        findViewById<TitleBar>(R2.id.title_bar).addBackButton(object: View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // The caller must supply the "content" extra, because a missing extra cannot be assigned
        // to this non-null String.
        val content: String = intent.getStringExtra("content")
        // CodeObserver dismisses this dialog in onComplete or in onError.
        showWaitingDialog()
        // doOnSubscribe captures the Disposable before any result arrives, so a request still
        // running can be cancelled in onDestroy.
        BizFactory.create(IDeviceBiz::class.java).getDevConfigPwdResetCode(content).compose(Utils.applySchedulers())
            .doOnSubscribe { codeDisposable = it }
            .subscribe(CodeObserver(this))
    }

    override fun onDestroy() {
        // Disposing stops further events from reaching CodeObserver, which would otherwise look up
        // views on a finished activity.
        codeDisposable?.dispose()
        codeDisposable = null
        super.onDestroy()
    }

    /**
     * Holds the activity directly, and each callback looks up the views it changes on it.
     */
    class CodeObserver(private val activity: ResetDevPwdSmsCodeActivity) :
        DefaultObserver<DeviceResetPwdCode>() {
        override fun onComplete() {
            activity.dismissWaitingDialog()
        }

        override fun onNext(codeBean: DeviceResetPwdCode) {
            // TextUtils.isEmpty is true for both null and "", so a missing code gets the same
            // error panel as a failed request.
            if (TextUtils.isEmpty(codeBean.code)) {
                showWifiError(activity)
                return
            }
            // These views are only made visible here, once a usable code exists.
            activity.findViewById<TextView>(R2.id.verifyCodeTitleTv).visibility = View.VISIBLE
            activity.findViewById<TextView>(R2.id.timeAlertTv).visibility = View.VISIBLE
            activity.findViewById<TextView>(R2.id.codeTv).visibility = View.VISIBLE
            activity.findViewById<TextView>(R2.id.resetAlertTv).visibility = View.VISIBLE
            activity.findViewById<TextView>(R2.id.codeTv).text = codeBean.code
        }

        /**
         * The dialog is dismissed here as well, because onComplete does not run after an error.
         */
        override fun onError(e: Throwable) {
            activity.dismissWaitingDialog()
            showWifiError(activity)
        }

    }

    companion object {
        @JvmStatic
        fun showWifiError(activity: ResetDevPwdSmsCodeActivity) {
            activity.findViewById<LinearLayout>(R2.id.codeLl).visibility = View.GONE
            activity.findViewById<TextView>(R2.id.resetAlertTv).visibility = View.GONE
            activity.findViewById<LinearLayout>(R2.id.wifi_error).visibility = View.VISIBLE
        }
    }
}
