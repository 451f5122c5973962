/*
 * Shows a portrait fingerprint login screen that listens for a fingerprint while visible and
 * finishes once one is accepted. Listening starts in onStart and when the image or tip is tapped,
 * and is cancelled in onStop and onRestart. extraFlag, read from the launching intent, decides the
 * rest: when set, back is ignored, a match finishes without setting a result, and password login
 * (only with fingerprint enabled) runs LogoutTask and reopens the account page through
 * ExitListener; when clear, back works, a match returns RESULT_OK, and password login wipes the
 * stored session and password locally before opening the account page.
 */
package com.hikvision.hikconnect.account.login

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.app.BaseActivity
import com.videogo.arouter.account.IAccountRouterService
import com.videogo.arouter.player.EZPlayerEventCallback
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils

import org.greenrobot.eventbus.EventBus

import unnamed.AnalyticsEvent
import unnamed.AppConfig
import unnamed.FingerprintDialogs
import unnamed.LocalInfo
import unnamed.ShareCountEvent
import unnamed.LogoutTask
import unnamed.R
import unnamed.UserManager
import unnamed.VideoGoNetSDK

@Route(path = "/account/login/fingerprint")
class FingerprintLoginActivity : BaseActivity(), View.OnClickListener {

    private var extraFlag: Boolean = false

    /**
     * Player event callback looked up through ARouter when the activity instance is created; used
     * to report a failed login.
     */
    private val eventCallback = ARouter.getInstance()
            .navigation(EZPlayerEventCallback::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fingerprints_login_page)
        ButterKnife.bind(this)
        // Defaults to false when the launching intent has no such extra.
        extraFlag = intent.getBooleanExtra("com.videogo.EXTRA_FLAG", false)
        val imageView = findViewById<ImageView>(R.id.fingerprint_image)
        // Image, tip and password-login text all route to onClick on this activity.
        imageView!!.setOnClickListener(this)
        findViewById<TextView>(R.id.fingerprints_login_tip)!!
                .setOnClickListener(this)
        findViewById<TextView>(R.id.login_by_password)!!
                .setOnClickListener(this)
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs before onStart when returning from stopped, so any pending authentication
        // is cancelled before onStart registers a fresh callback.
        FingerprintDialogs.cancelAuthentication()
    }

    override fun onStart() {
        super.onStart()
        startFingerprintListening()
    }

    override fun onStop() {
        super.onStop()
        // Listening stops whenever the screen is no longer visible.
        FingerprintDialogs.cancelAuthentication()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fingerprint_image -> {
                // Image and tip log the same analytics event and both restart listening.
                OblatixLog.log(AnalyticsEvent(100030))
                startFingerprintListening()
            }

            R.id.fingerprints_login_tip -> {
                OblatixLog.log(AnalyticsEvent(100030))
                startFingerprintListening()
            }

            R.id.login_by_password -> {
                OblatixLog.log(AnalyticsEvent(100032))
                // With the flag set, nothing happens unless fingerprint login is enabled locally;
                // the waiting dialog shown here is dismissed by ExitListener.
                if (extraFlag) {
                    if (LocalInfo.getInstance().isFingerprintEnabled()) {
                        showWaitingDialog()
                        LogoutTask.create(this).asyncRemote(ExitListener(this))
                    }
                } else {
                    // Current user info is reloaded into UserManager.userInfo so its session ids
                    // and password can be cleared and saved, and the field is then set to null.
                    UserManager.userInfo = UserManager.currentUserInfo()
                    if (UserManager.userInfo != null) {
                        UserManager.userInfo?.rfSessionId = null
                        UserManager.userInfo?.sessionid = null
                        // 清空历史密码
                        UserManager.userInfo?.password = null
                        UserManager.saveUserInfo(UserManager.userInfo)
                    }
                    UserManager.userInfo = null
                    UserManager.mLocalInfo.setPassword("")
                    UserManager.sessionKey = ""
                    VideoGoNetSDK.getInstance().setSessionKey("")
                    // Login status is reset and logout is signalled locally and to the player
                    // callback before the account page opens.
                    AppConfig.loginStatus.set(0)
                    Utils.onLogout()
                    eventCallback.onLoginFailed()
                    ARouter.getInstance().navigation(IAccountRouterService::class.java)
                            .startAccountPage(this@FingerprintLoginActivity)
                    // startAccountPage opens the login page with CLEAR_TOP, and finish then
                    // removes this screen as well.
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // With the flag set, back press is swallowed, so the screen is left only by a fingerprint
        // match or the password option.
        if (!extraFlag) {
            super.onBackPressed()
        }
    }

    private fun startFingerprintListening() {
        // Each call registers a new callback with this activity; on success super runs first, then
        // the activity finishes.
        FingerprintDialogs.registerCallback(object : FingerprintDialogs.FingerprintAuthCallback(this, 1) {
            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                super.onAuthenticationSucceeded(result)
                // With the flag set no result is set, so a caller waiting for a result receives
                // RESULT_CANCELED.
                if (!extraFlag) {
                    setResult(Activity.RESULT_OK)
                }
                finish()
            }
        })
    }

    override fun allowFingerprintLogin(): Boolean {
        // This screen answers false to BaseActivity's fingerprint-login check.
        return false
    }

    /**
     * Result and error are handled the same way. Either outcome posts ShareCountEvent, opens the
     * login page and finishes the activity.
     */
    class ExitListener constructor(private val activity: FingerprintLoginActivity) : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {

        override fun onResult(data: LoginRespV3?, from: From?) {
            activity.dismissWaitingDialog()
            EventBus.getDefault().post(ShareCountEvent(0))
            ARouter.getInstance().navigation(IAccountRouterService::class.java).startAccountPage(activity)
            activity.finish()
        }

        override fun onError(data: VideoGoNetSDKException?) {
            activity.dismissWaitingDialog()
            EventBus.getDefault().post(ShareCountEvent(0))
            ARouter.getInstance().navigation(IAccountRouterService::class.java).startAccountPage(activity)
            activity.finish()
        }
    }
}
