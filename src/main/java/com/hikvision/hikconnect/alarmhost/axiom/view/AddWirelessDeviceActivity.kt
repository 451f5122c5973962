/*
 * Shows the serial the screen was started with. The add button sends that serial and the typed
 * name as a wirelessDevice external device of the hub AxiomHubDataManager holds. A progress bar
 * covers the wait; on success the screen shows a toast, asks the main page to refresh and closes.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.AxiomHubDataManager
import unnamed.AxiomMainRefreshEvent
import unnamed.AxiomRequestApi
import unnamed.BaseRequestListener
import unnamed.R

/** Enrolls the scanned wireless detector (com.videogo.EXTRA_DEVICE_SERIAL) on the hub: it becomes a new zone. */
class AddWirelessDeviceActivity : BaseAxiomActivity(), AddWirelessDeviceContract.AddWirelessDeviceView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_wireless_device)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.add_wireless_device)
            addBackButton()
        }
        // Read once; if the extra is missing, seq is null and the device is sent with a null seq.
        val seq = intent.getStringExtra("com.videogo.EXTRA_DEVICE_SERIAL")
        findViewById<TextView>(R.id.tv_serial).text = seq
        findViewById<TextView>(R.id.btn_add).setOnClickListener {
            val device = AxiomExtDeviceInfo().apply {
                // The this. prefix targets the device's seq; a bare seq here would be the local.
                this.seq = seq
                name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            }
            // Calls this activity's own showLoading, which toggles pb_loading; onFinish hides it
            // again.
            showLoading(true)
            AxiomRequestApi.addExtDevice(AxiomHubDataManager.getInstance().deviceSerial, "wirelessDevice", device)
                .asyncRemote(object : BaseRequestListener(this) {
                    override fun onSuccess(result: Any?) {
                        showToast(R.string.add_device_adding_succeed)
                        EventBus.getDefault().post(AxiomMainRefreshEvent())
                        finish()
                    }

                    override fun onFinish() {
                        showLoading(false)
                    }
                })
        }
    }

    /**
     * Implements the AddWirelessDeviceView method by showing or hiding the progress bar.
     */
    override fun showLoading(show: Boolean) {
        findViewById<View>(R.id.pb_loading).visibility = if (show) View.VISIBLE else View.GONE
    }
}
