/*
 * Collects the Wi-Fi name and password for a device and routes to the next setup page. The name is
 * prefilled from the phone's current connection when that name is known. The main button goes to
 * ReconfigNetworkActivity when the page was opened from device settings, and otherwise to
 * SmartAddCameraActivity with the serial, code and typed Wi-Fi. The second button saves the typed
 * Wi-Fi and opens the hotspot setup, which prefills its fields from that save.
 */
package com.hikvision.hikconnect.add.wificonfig.smartconfig

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hikvision.ezviz.pub.utils.ApConfigDataCacheUtil
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.netconnect.reconfig.activity.ReconfigNetworkActivity
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import unnamed.R

/**
 * Asks the Wi-Fi that the device ("SerialNo", "verify_code") is to join, the phone's own by
 * default, and goes on to the setup: sent from the phone, or through the device's hotspot. From
 * the device's settings ("key_is_from_device_setting") it goes on to the network reconfiguration,
 * with the Wi-Fi and password entered here.
 */
class AutoWifiNetConfigActivity : BaseActivity() {

    /**
     * Looked up on each use, so the click handlers read the fields' text as it stands at the time
     * of the click.
     */
    private val ssidInput get() = findViewById<EditText>(R.id.add_input1)
    private val passwordInput get() = findViewById<EditText>(R.id.add_input2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.config_network)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_wifi_hint)
        val serial = intent.getStringExtra("SerialNo") ?: ""
        ssidInput.visibility = View.VISIBLE
        ssidInput.setHint(R.string.add_wifi_ssid)
        val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The system reports the SSID in double quotes, which are trimmed off here.
        val ssid = wifi.connectionInfo?.ssid?.trim('"')
        // WifiManager.UNKNOWN_SSID is "<unknown ssid>"; trimming quotes and angle brackets gives
        // "unknown ssid", which is compared. Any name starting with "<" is also skipped, so the
        // field stays empty whenever the name is not known.
        if (ssid != null && ssid != WifiManager.UNKNOWN_SSID.trim('"', '<', '>') && !ssid.startsWith("<")) {
            ssidInput.setText(ssid)
        }
        passwordInput.visibility = View.VISIBLE
        passwordInput.setHint(R.string.add_wifi_password)
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.hc_public_next_button_txt)
            setOnClickListener {
                // The extra is read at click time; when it is absent it counts as false and the
                // add flow follows.
                if (intent.getBooleanExtra("key_is_from_device_setting", false)) {
                    startActivity(Intent(context, ReconfigNetworkActivity::class.java).putExtra("SerialNo", serial)
                            .putExtra("ssid", ssidInput.text.toString()).putExtra("wifi_password", passwordInput.text.toString()))
                } else {
                    // An absent verify_code is passed on as null.
                    startActivity(SmartAddCameraActivity.intent(context, serial, intent.getStringExtra("verify_code"),
                            ssidInput.text.toString(), passwordInput.text.toString()))
                }
            }
        }
        findViewById<Button>(R.id.add_other).apply {
            visibility = View.VISIBLE
            setText(R.string.add_use_hotspot)
            setOnClickListener {
                ApConfigDataCacheUtil.saveWifiInfo(context, ssidInput.text.toString(), passwordInput.text.toString())
                startActivity(Intent(context, ApOpenDeviceWiFiActivity::class.java).putExtra("SerialNo", serial)
                        .putExtra("verify_code", intent.getStringExtra("verify_code")))
            }
        }
    }
}
