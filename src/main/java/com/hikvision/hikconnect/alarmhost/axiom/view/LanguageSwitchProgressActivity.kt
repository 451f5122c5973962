/*
 * Shows the hub's language switch progress and closes itself when it is done or fails. While open
 * it suspends logout in AxiomHubDataManager, and onDestroy resumes it. askProgress fetches the
 * percentage and posts it as an UpgradeProgressEvent; upgradeProgress, given such an event,
 * updates the bar and text and either asks again one second later or, at 100 or above, posts the
 * success and refresh events and closes. A failed request posts a failed status event and closes.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.JsonObject
import com.videogo.eventbus.UpgradeProgressEvent
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.AlarmLanguageStatusEvent
import unnamed.AxiomHubDataManager
import unnamed.AxiomLanguageRefreshEvent
import unnamed.AxiomRequestApi
import unnamed.BaseRequestListener
import unnamed.R

/**
 * Follows the hub while it switches its language, asking its progress each second; nobody is
 * signed out meanwhile. At 100% the hub's pages show the new language and this closes.
 */
class LanguageSwitchProgressActivity : BaseAxiomActivity() {

    /**
     * Main-looper handler so the delayed asks run on the UI thread, where the views are updated.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val serial: String
        get() = AxiomHubDataManager.getInstance().deviceSerial

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_switch_progress)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.language)
        // Paired with setLogoutSuspended(false) in onDestroy, so the suspension lasts exactly as
        // long as this page.
        AxiomHubDataManager.getInstance().setLogoutSuspended(true)
        EventBus.getDefault().register(this)
        askProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending callbacks stops a scheduled askProgress from firing after the page is
        // gone.
        handler.removeCallbacksAndMessages(null)
        AxiomHubDataManager.getInstance().setLogoutSuspended(false)
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // the hub is busy: it is left only once it has finished
    }

    private fun askProgress() {
        // Each call makes at most one request; the next one is scheduled only from
        // upgradeProgress.
        AxiomRequestApi.getLanguageProgress(serial).asyncRemote(object : BaseRequestListener(this) {
            override fun onSuccess(result: Any?) {
                // The result must be a JsonObject with an integer "percent" field.
                EventBus.getDefault().post(UpgradeProgressEvent((result as JsonObject).get("percent").asInt))
            }

            override fun onError(error: Any?) {
                super.onError(error)
                // A failed request ends polling: the status event reports false and the page
                // closes.
                EventBus.getDefault().post(AlarmLanguageStatusEvent(false))
                finish()
            }
        })
    }

    fun upgradeProgress(event: UpgradeProgressEvent) {
        findViewById<ProgressBar>(R.id.pb_progress).progress = event.progress
        findViewById<TextView>(R.id.tv_progress).text = getString(R.string.percent_value, event.progress)
        // Example: 40 shows 40% and schedules another ask; 100 posts a true status event and the
        // language refresh, then closes.
        if (event.progress >= 100) {
            EventBus.getDefault().post(AlarmLanguageStatusEvent(true))
            EventBus.getDefault().post(AxiomLanguageRefreshEvent())
            finish()
        } else {
            handler.postDelayed({ askProgress() }, 1000)
        }
    }
}
