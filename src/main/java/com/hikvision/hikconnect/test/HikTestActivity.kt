/*
 * Debug screen that shows the current session, refresh session, push registration state, push
 * type, push token and server address. It also offers buttons that clear or invalidate sessions,
 * fire test requests, open other debug screens and reset stored flags. onCreate fills the info
 * views through bindInfoViews and wires each button to a nested listener. Listeners that change
 * session state hold the activity and call bindInfoViews again, so the shown values follow the
 * change. Listeners that need no activity are singleton objects; the rest are small classes built
 * with this activity.
 */
package com.hikvision.hikconnect.test

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.TextView
import com.oblatix.ezplayer.debug.PlayTypeSettingActivity
import com.oblatix.push.OblatixPush
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.reactnative.activity.ReactNativeBundleActivity
import com.hikvision.hikconnect.test.platform.HikTestSelectApiActivity
import com.videogo.app.BaseActivity
import com.videogo.data.constant.ServerAddressManager
import unnamed.AccountManager
import unnamed.ApiClientHolder
import unnamed.AppConfig
import unnamed.PageTracker
import unnamed.TestRequest
import unnamed.UserManager

class HikTestActivity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so the screen is locked to portrait
        // before super.onCreate runs.
        val requestedOrientation = 1
        setRequestedOrientation(requestedOrientation)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hik_test_activity)
        // Must follow setContentView, since bindInfoViews looks up its TextViews in that layout.
        bindInfoViews()
        val clearAreaIdBtn = findViewById<Button>(R.id.clear_area_id_btn)
        val clearAreaListener = HikTestActivity.ClearAreaListener
        clearAreaIdBtn.setOnClickListener(clearAreaListener)
        val clearSession = findViewById<Button>(R.id.clear_session)
        val clearSessionListener = HikTestActivity.ClearSessionListener(this)
        clearSession.setOnClickListener(clearSessionListener)
        val clearRFSession = findViewById<Button>(R.id.clear_rfsession)
        val clearRfSessionListener = HikTestActivity.ClearRfSessionListener(this)
        clearRFSession.setOnClickListener(clearRfSessionListener)
        val invalidSession = findViewById<Button>(R.id.invalid_session)
        val invalidSessionListener = HikTestActivity.InvalidSessionListener(this)
        invalidSession.setOnClickListener(invalidSessionListener)
        val invalidRFSession = findViewById<Button>(R.id.invalid_rfsession)
        val invalidRfSessionListener = HikTestActivity.InvalidRfSessionListener(this)
        invalidRFSession.setOnClickListener(invalidRfSessionListener)
        val manyRequestBtn = findViewById<Button>(R.id.many_request_btn)
        val manyRequestListener = HikTestActivity.ManyRequestListener
        manyRequestBtn.setOnClickListener(manyRequestListener)
        val reactNativeBundleInfo = findViewById<Button>(R.id.react_native_bundle_info)
        val reactNativeInfoListener = HikTestActivity.ReactNativeBundleListener(this)
        reactNativeBundleInfo.setOnClickListener(reactNativeInfoListener)
        val playTypeSetting = findViewById<Button>(R.id.play_type_setting)
        val playTypeSettingListener = HikTestActivity.PlayTypeSettingListener(this)
        playTypeSetting.setOnClickListener(playTypeSettingListener)
        val changeApiBtn = findViewById<Button>(R.id.change_api_btn)
        val changeApiListener = HikTestActivity.ChangeApiListener(this)
        changeApiBtn.setOnClickListener(changeApiListener)
        val activateState = findViewById<Button>(R.id.activate_state)
        val activateStateListener = ActivateStateListener(this)
        activateState.setOnClickListener(activateStateListener)
        val playbackDebug = findViewById<Button>(R.id.playback_debug)
        val playbackDebugListener = PlaybackDebugListener(this)
        playbackDebug.setOnClickListener(playbackDebugListener)
        val entranceFingerReset = findViewById<Button>(R.id.entrance_finger_reset)
        val entranceFingerResetListener = HikTestActivity.EntranceFingerResetListener
        entranceFingerReset.setOnClickListener(entranceFingerResetListener)
        val appMarketReset = findViewById<Button>(R.id.app_market_evaluate_reset)
        val appMarketEvaluateResetListener = HikTestActivity.AppMarketEvaluateResetListener
        appMarketReset.setOnClickListener(appMarketEvaluateResetListener)
    }

    private final fun bindInfoViews() {
        // Reuses one variable for each TextView it fills. Every value is read fresh at call time,
        // which is why the session listeners call this again after changing state.
        var sessionEt = findViewById<TextView>(R.id.session_tv)
        sessionEt.setText(UserManager.getSession())
        sessionEt = findViewById<TextView>(R.id.rfsession_tv)
        sessionEt.setText(UserManager.getRfSession())
        sessionEt = findViewById<TextView>(R.id.push_status)
        // Shows 已注册 (registered) or 未注册 (not registered), depending on the push client's register
        // flag.
        sessionEt.setText(if (OblatixPush.isRegister()) "已注册" else "未注册")
        sessionEt = findViewById<TextView>(R.id.push_type_tv)
        sessionEt.setText(OblatixPush.registerType())
        sessionEt = findViewById<TextView>(R.id.push_token)
        sessionEt.setText(OblatixPush.getToken())
        sessionEt = findViewById<TextView>(R.id.server_address_tv)
        sessionEt.setText(ServerAddressManager.getServerAddress(false, true))
    }

    private object ClearAreaListener : OnClickListener {
        override fun onClick(it: View) {
            // 只引用 AccountManager 对象，不做其他操作
            AccountManager::class.java
        }
    }

    /**
     * Clears UserManager, nulls rfSessionId on the user info if it is non-null, and saves it back.
     * A null user info is passed to saveUserInfo unchanged.
     */
    private class ClearRfSessionListener(private val activity: HikTestActivity) : OnClickListener {
        override fun onClick(v: View?) {
            UserManager.clear()
            val userInfo = UserManager.userInfo
            if (userInfo != null) {
                userInfo.rfSessionId = null
            }

            UserManager.saveUserInfo(UserManager.userInfo)
            activity.bindInfoViews()
        }
    }

    /**
     * Works like ClearRfSessionListener for the main session, but also nulls the cached session
     * and the API client's session id, so neither keeps the old value.
     */
    private class ClearSessionListener(private val activity: HikTestActivity) : OnClickListener {
        override fun onClick(v: View?) {
            UserManager.clear()
            val userInfo = UserManager.userInfo
            if (userInfo != null) {
                userInfo.sessionid = null
            }

            UserManager.cachedSession = null
            ApiClientHolder.getInstance().setSessionId(null)
            UserManager.saveUserInfo(UserManager.userInfo)
            activity.bindInfoViews()
        }
    }

    /**
     * Keeps the current session as the first argument and puts a fixed marker string in the
     * second, the mirror of InvalidSessionListener.
     */
    private class InvalidRfSessionListener(private val activity: HikTestActivity) : OnClickListener {
        override fun onClick(v: View?) {
            val session = UserManager.getSession()
            UserManager.markInvalid(session, "invalid_rfsession")
            activity.bindInfoViews()
        }
    }

    /**
     * Puts a fixed marker string in the first argument and keeps the current refresh session.
     * bindInfoViews then shows whatever UserManager now returns.
     */
    private class InvalidSessionListener(private val activity: HikTestActivity) : OnClickListener {
        override fun onClick(v: View?) {
            UserManager.markInvalid("invalid_session", UserManager.getRfSession())
            activity.bindInfoViews()
        }
    }

    /**
     * Starts six identical TestRequest calls back to back with a null listener, so none of the
     * results is handled here.
     */
    private object ManyRequestListener : OnClickListener {
        override fun onClick(it: View) {
            TestRequest.of("2019-1-18 11:37:58").asyncRemote(null)
            TestRequest.of("2019-1-18 11:37:58").asyncRemote(null)
            TestRequest.of("2019-1-18 11:37:58").asyncRemote(null)
            TestRequest.of("2019-1-18 11:37:58").asyncRemote(null)
            TestRequest.of("2019-1-18 11:37:58").asyncRemote(null)
            TestRequest.of("2019-1-18 11:37:58").asyncRemote(null)
        }
    }

    /**
     * PlayTypeSettingListener, ReactNativeBundleListener and ChangeApiListener only start another
     * activity from this activity's context and change no state.
     */
    private class PlayTypeSettingListener(private val activity: HikTestActivity) : OnClickListener {
        override fun onClick(v: View?) {
            this.activity.startActivity(Intent(this.activity, PlayTypeSettingActivity::class.java))
        }
    }

    private class ReactNativeBundleListener(private val activity: HikTestActivity) : OnClickListener {
        override fun onClick(v: View?) {
            this.activity.startActivity(Intent(this.activity, ReactNativeBundleActivity::class.java))
        }
    }

    private class ChangeApiListener(private val activity: HikTestActivity) : OnClickListener {
        override fun onClick(v: View?) {
            this.activity.startActivity(Intent(this.activity, HikTestSelectApiActivity::class.java))
        }
    }

    private object AppMarketEvaluateResetListener : OnClickListener {
        override fun onClick(it: View) {
            PageTracker.reset()
        }
    }

    private object EntranceFingerResetListener : OnClickListener {
        override fun onClick(it: View) {
            // Stores true through AppConfig.preference; no key is given at this call, so which
            // flag it sets is decided by that preference object.
            AppConfig.preference.put(true)
        }
    }
}
