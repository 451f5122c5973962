/*
 * Sends Wi-Fi credentials from the phone to a wireless bridge and watches the local search for it.
 * Each press of start stops any earlier sending, starts a new OneStepWifiConfigurationManager with
 * the typed SSID and password, hooks this page into the SmartAddCameraHelper search and restarts a
 * 90-second countdown. A found device whose full serial contains the bridge's serial posts a
 * W2sWifiConfigEvent, and the subscriber for that serial stops the timer and the sending and
 * closes the page. When the countdown ends first, it unhooks the listener and stops the sending.
 */
package com.hikvision.hikconnect.add.w2s.wirelessconfig

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.ezviz.pub.sadp.SadpDeviceInfo
import com.hikvision.wifi.configuration.BaseUtil
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager
import com.videogo.app.BaseActivity
import com.videogo.eventbus.W2sWifiConfigEvent
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CountdownTimer
import unnamed.R
import unnamed.SadpListener
import unnamed.SmartAddCameraHelper

/**
 * Gives a wireless bridge ("com.videogo.EXTRA_DEVICE_ID"; config type "com.videogo.W2S_CONFIG_TYPE")
 * the Wi-Fi to join, sent from the phone; the bridge answering on the network is its success, and
 * one not found within the smart add's search time says so.
 */
@Route(path = "/device/add/w2s/wireless/config", group = "hcDeviceAdd")
class W2sWireLessConfigActivity : BaseActivity(), SadpListener {

    private var serialNo = ""
    private var wifiConfig: OneStepWifiConfigurationManager? = null
    private var timer: CountdownTimer? = null
    private val status get() = findViewById<TextView>(R.id.add_status)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        // With the extra absent the serial is empty, so onSadpDeviceFound never matches and only
        // the timeout ends the wait.
        serialNo = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID") ?: ""
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.add_w2s_title)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_w2s_hint)
        val ssidInput = findViewById<EditText>(R.id.add_input1)
        val passwordInput = findViewById<EditText>(R.id.add_input2)
        ssidInput.visibility = View.VISIBLE
        ssidInput.setHint(R.string.add_wifi_ssid)
        passwordInput.visibility = View.VISIBLE
        passwordInput.setHint(R.string.add_wifi_password)
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.add_start)
            setOnClickListener {
                // The old manager is stopped first, so repeated presses never leave two of them
                // sending.
                wifiConfig?.stopConfig()
                wifiConfig = OneStepWifiConfigurationManager(context, BaseUtil.getMaskIpAddress(context)).also {
                    it.startConfig(ssidInput.text.toString(), passwordInput.text.toString())
                }
                SmartAddCameraHelper.getInstance().setListener(this@W2sWireLessConfigActivity)
                SmartAddCameraHelper.getInstance().startSearch()
                // The old countdown is cancelled, so only one ticks and only one timeout fires.
                timer?.cancel()
                timer = object : CountdownTimer(SEARCH_MS) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Rounds to whole seconds: 45400 ms left shows 45, and 45600 ms shows 46.
                        status.text = getString(R.string.add_seconds_left, Math.round(millisUntilFinished / 1000.0f))
                    }

                    override fun onFinish() {
                        // Unhooking first means a bridge found after the timeout no longer posts
                        // success.
                        SmartAddCameraHelper.getInstance().setListener(null)
                        wifiConfig?.stopConfig()
                        status.setText(R.string.add_search_timeout)
                    }
                }.also { it.start() }
            }
        }
        EventBus.getDefault().register(this)
    }

    override fun onSadpDeviceFound(deviceInfo: SadpDeviceInfo) {
        // Containment, not equality: the full serial only has to include the bridge's serial.
        if (serialNo.isNotEmpty() && deviceInfo.fullSerialNo.contains(serialNo)) {
            SmartAddCameraHelper.getInstance().setListener(null)
            // Success goes through the bus, so the subscriber handles it on the main thread.
            EventBus.getDefault().post(W2sWifiConfigEvent(serialNo))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: W2sWifiConfigEvent) {
        // Events for other serials are ignored.
        if (event.deviceSerial == serialNo) {
            timer?.cancel()
            wifiConfig?.stopConfig()
            showToast(R.string.add_reconfig_done)
            finish()
        }
    }

    override fun onDestroy() {
        // Every hook is undone, so neither the helper, the bus nor the timer calls back into a
        // destroyed page.
        EventBus.getDefault().unregister(this)
        SmartAddCameraHelper.getInstance().setListener(null)
        timer?.cancel()
        wifiConfig?.stopConfig()
        super.onDestroy()
    }

    companion object {
        /** How long the bridge is looked for, as the smart add's search lasts. */
        private const val SEARCH_MS = 90 * 1000L
    }
}
