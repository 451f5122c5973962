/*
 * Runs the hotspot step of adding a reset device through ApConnectPresenter, with this activity as
 * its view. The serial and code come from the intent, or else from the shared
 * AddDeviceDataInstance, and the Wi-Fi fields are prefilled from ApConfigDataCacheUtil. Pressing
 * connect saves the typed Wi-Fi, registers the presenter's config with ApConfigManager and asks
 * the presenter to join the device's hotspot. The presenter's callbacks report through the status
 * text, and success hands over to SmartAddCameraActivity.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hikvision.ezviz.pub.utils.ApConfigDataCacheUtil
import com.hikvision.hikconnect.add.component.wificonfig.ap.ApConfigInfo
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.wificonfig.ap.ApConnectPresenter
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import unnamed.AddDeviceDataInstance
import unnamed.ApConfigManager
import unnamed.BaseView
import unnamed.R

/**
 * The hotspot setup of a device that was reset: the phone joins the device's hotspot, gives it the
 * Wi-Fi to join, and the add goes on as the device comes onto the network.
 */
class ApOpenDeviceWiFiActivity : BaseActivity(), BaseView {

    private var serialNo = ""
    private var verifyCode = ""
    /**
     * Lazy, so the presenter is built on first use, after onCreate has read serialNo and
     * verifyCode; built any earlier, it would hold empty strings.
     */
    private val presenter by lazy { ApConnectPresenter(this, ApConfigInfo(serialNo, verifyCode), this) }
    private val status get() = findViewById<TextView>(R.id.add_status)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.config_network)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        // When the value is missing in both places, the serial or code becomes an empty string.
        serialNo = intent.getStringExtra("SerialNo") ?: AddDeviceDataInstance.getInstance().deviceSerial ?: ""
        verifyCode = intent.getStringExtra("verify_code") ?: AddDeviceDataInstance.getInstance().verifyCode ?: ""
        findViewById<TextView>(R.id.add_hint).text = getString(R.string.add_ap_hint, serialNo)
        val wifi = ApConfigDataCacheUtil.getWifiInfo(this)
        val ssidInput = findViewById<EditText>(R.id.add_input1)
        val passwordInput = findViewById<EditText>(R.id.add_input2)
        ssidInput.visibility = View.VISIBLE
        ssidInput.setHint(R.string.add_wifi_ssid)
        ssidInput.setText(wifi.ssid)
        passwordInput.visibility = View.VISIBLE
        passwordInput.setHint(R.string.add_wifi_password)
        passwordInput.setText(wifi.password)
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.add_connect)
            setOnClickListener {
                // Saved before connecting, so the same values fill the fields the next time this
                // page opens.
                ApConfigDataCacheUtil.saveWifiInfo(context, ssidInput.text.toString(), passwordInput.text.toString())
                ApConfigManager.setCurrentConfig(presenter.configInfo)
                presenter.connectToHapWifi(verifyCode, context)
            }
        }
    }

    override fun showMessage(message: String) {
        status.text = message
    }

    override fun showLoading() {
        showWaitingDialog()
    }

    override fun hideLoading() {
        dismissWaitingDialog()
    }

    override fun onSwitchFailed() {
        status.setText(R.string.add_switch_failed)
    }

    /** The device has the Wi-Fi: the add goes on while it joins. */
    override fun onConfigSucceeded() {
        // Marks the presenter's state done before leaving. The next page gets null Wi-Fi, because
        // the device already has it.
        presenter.setStateDone()
        startActivity(SmartAddCameraActivity.intent(this, serialNo, verifyCode, null, null))
        finish()
    }

    override fun onNeedPassword() {
        status.setText(R.string.add_need_password)
    }

    override fun showError(errorCode: Int) {
        status.text = getString(R.string.add_error) + " (" + errorCode + ")"
    }

    override fun onDestroy() {
        // Lets the presenter unhook itself from the local search when the page goes.
        presenter.onDestroy()
        super.onDestroy()
    }
}
