/*
 * Drives a SmartAddCameraPresenter and reacts to its View callbacks. start sends the Wi-Fi only
 * when a password extra exists, and it always starts a SADP search. A device reported on the LAN
 * or in the cloud leads to addDevice, which the adding flag limits to one add at a time. An added
 * device that is offline is handed back to the presenter to wait for. An online one clears the
 * shared add data, posts DeviceDoneEvent and calls ActivityStackManager's finishAll. Timeouts show
 * retry and reset-help buttons, and an add failure shows a button to add again.
 */
package com.hikvision.hikconnect.add.netconnect

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hikvision.ezviz.pub.sadp.SadpDeviceInfo
import com.hikvision.hikconnect.add.interrupt.VisitorNotSupportSmartAddActivity
import com.hikvision.hikconnect.add.reset.ResetIntroduceActivity
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity
import com.videogo.app.BaseActivity
import com.videogo.eventbus.DeviceDoneEvent
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.add.SearchDeviceInfo
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityStackManager
import unnamed.AddDeviceDataInstance
import unnamed.R

/**
 * Puts a device on the network and adds it: sends it the Wi-Fi ("ssid", "wifi_password"; none
 * when the device already has it from its hotspot setup), then waits for it to show on the local
 * network or in the cloud, adds it with its verification code and waits for it to come online.
 */
class SmartAddCameraActivity : BaseActivity(), SmartAddCameraContract.View {

    /**
     * The presenter is created on first use in onCreate, after the serial is known.
     */
    private val presenter by lazy { SmartAddCameraPresenter(this) }
    /**
     * The serial and verification code come from the intent extras first, then from the shared add
     * data, and otherwise are empty.
     */
    private var serialNo = ""
    private var verifyCode = ""
    /**
     * Set from the start of an add until it fails or start runs again. It blocks a second add when
     * both the LAN and the cloud report the device, and it stops the countdown from overwriting
     * the add status.
     */
    private var adding = false

    private val status get() = findViewById<TextView>(R.id.add_status)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered under its class name so ActivityStackManager's finishAll can close it with
        // the others.
        ActivityStackManager.getInstance().addActivity(SmartAddCameraActivity::class.java.name, this)
        setContentView(R.layout.add_form_page)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.auto_wifi_title_add_device)
        findViewById<TitleBar>(R.id.title_bar).addBackButton(View.OnClickListener { onBackPressed() })
        serialNo = intent.getStringExtra("SerialNo") ?: AddDeviceDataInstance.getInstance().deviceSerial ?: ""
        verifyCode = intent.getStringExtra("verify_code") ?: AddDeviceDataInstance.getInstance().verifyCode ?: ""
        findViewById<TextView>(R.id.add_hint).text = getString(R.string.add_smart_hint, serialNo)
        // Must be set before start so the presenter works on this serial.
        presenter.deviceSerial = serialNo
        start()
    }

    private fun start() {
        // Reset so that a retry can add again. The buttons stay hidden until a timeout or failure
        // shows them.
        adding = false
        findViewById<Button>(R.id.add_next).visibility = View.GONE
        findViewById<Button>(R.id.add_other).visibility = View.GONE
        val wifiPassword = intent.getStringExtra("wifi_password")
        // A null password means no Wi-Fi is sent, while an empty string is still sent. For
        // example, intent() called with wifiPassword null skips the config and only searches.
        if (wifiPassword != null) {
            presenter.startWifiConfig(intent.getStringExtra("ssid") ?: "", wifiPassword)
        }
        presenter.startSadpSearch()
    }

    private fun addDevice() {
        if (adding) {
            return
        }
        adding = true
        // A guest is sent to a separate screen with request code 1. adding stays true, so later
        // found events start no add meanwhile.
        if (SeriesNumSearchActivity.isGuest()) {
            val intent = Intent(this, VisitorNotSupportSmartAddActivity::class.java)
            intent.putExtra("key_device_searial", serialNo)
            startActivityForResult(intent, 1)
            return
        }
        presenter.addDevice(serialNo, verifyCode)
    }

    private fun showRetry() {
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.retry)
            // Retry restarts the whole Wi-Fi and search sequence, not only the add.
            setOnClickListener { start() }
        }
        findViewById<Button>(R.id.add_other).apply {
            visibility = View.VISIBLE
            setText(R.string.how_to_reset)
            setOnClickListener {
                startActivity(Intent(this@SmartAddCameraActivity, ResetIntroduceActivity::class.java).putExtra("SerialNo", serialNo))
            }
        }
    }

    override fun onCountdownTick(time: Int) {
        // Once an add has begun, the status shows its progress instead of the countdown.
        if (!adding) {
            status.text = getString(R.string.add_seconds_left, time)
        }
    }

    override fun onConfigError(errorCode: Int, message: String) {
        status.text = getString(R.string.add_error) + " (" + errorCode + ")"
    }

    override fun onSadpDeviceFound(device: SadpDeviceInfo) {
        status.setText(R.string.add_device_on_lan)
        addDevice()
    }

    /** Added: done once the device is online, else the wait for it starts. */
    override fun onDeviceAdded(device: DeviceInfoExt) {
        // While the device is offline, adding stays true, so later found events start no second
        // add.
        if (!device.isOnline) {
            status.setText(R.string.add_device_added_wait_online)
            presenter.waitDeviceOnline(device)
            return
        }
        // The shared data is cleared so the next add flow starts empty.
        AddDeviceDataInstance.getInstance().clearAll()
        EventBus.getDefault().post(DeviceDoneEvent())
        ActivityStackManager.getInstance().finishAll()
        finish()
    }

    override fun onRemoteDeviceFound(deviceInfo: SearchDeviceInfo) {
        addDevice()
    }

    override fun onAddFailed() {
        // Cleared so that the retry button's addDevice passes the guard.
        adding = false
        status.setText(R.string.add_failed_retry)
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.retry)
            setOnClickListener { addDevice() }
        }
    }

    /**
     * Only the status changes. No button is shown and adding stays true.
     */
    override fun onRemoteDeviceConflict(deviceInfo: SearchDeviceInfo) {
        status.setText(R.string.add_device_added_by_other)
    }

    override fun onSadpSearchStarted() {
    }

    override fun onConfigTimeout() {
        status.setText(R.string.add_config_timeout)
        showRetry()
    }

    override fun onSearchTimeout() {
        status.setText(R.string.add_search_timeout)
        showRetry()
    }

    /** Asks before the setup is left. */
    override fun onBackPressed() {
        // Wait only closes the dialog. Exit finishes this screen alone, and the presenter is then
        // told in onDestroy.
        AlertDialog.Builder(this).setMessage(R.string.auto_wifi_dialog_connecting_msg)
                .setPositiveButton(R.string.wait, null)
                .setNegativeButton(R.string.update_exit) { _, _ -> finish() }
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1 is the guest screen. RESULT_OK from it closes this screen too.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onDestroy() {
        // The presenter is told of the end before the activity's own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * The extras' keys match those read in onCreate and start. A null wifiPassword means the
     * device already has the Wi-Fi and none is sent.
     */
    companion object {
        /** The setup intent of a device that is to hear the Wi-Fi from the phone. */
        fun intent(context: Context, serial: String, verifyCode: String?, ssid: String?, wifiPassword: String?): Intent =
                Intent(context, SmartAddCameraActivity::class.java).putExtra("SerialNo", serial)
                        .putExtra("verify_code", verifyCode).putExtra("ssid", ssid).putExtra("wifi_password", wifiPassword)
    }
}
