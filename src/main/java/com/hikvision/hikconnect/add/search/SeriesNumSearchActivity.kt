/*
 * Runs the add-by-serial flow. search() stores the trimmed serial and code on the page and in the
 * shared AddDeviceDataInstance, and has the presenter validate the serial and, if it is valid,
 * search the cloud. The presenter answers through the view methods: a found device gets an add
 * button, an offline one a button to the Wi-Fi setup, and an unregistered serial opens the repair
 * page, whose result is shown as a found device. Adding goes through AccountDeviceRepository, and
 * a finished add closes the pages registered with ActivityStackManager.
 */
package com.hikvision.hikconnect.add.search

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.add.interrupt.VisitorAddNotSupportActivity
import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairActivity
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.eventbus.DeviceDoneEvent
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.add.SearchDeviceInfo
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityStackManager
import unnamed.AddDeviceDataInstance
import unnamed.AppConfig
import unnamed.AccountConfig
import unnamed.AccountDeviceRepository
import unnamed.ParcelableUtils
import unnamed.R

/**
 * Adds a device by its serial: searches it in the cloud, then adds it with its verification code,
 * or leads to its network setup when it is offline, or to the repair of a serial the cloud does not
 * know yet. Opened with "SerialNo" and "verify_code" (from a scanned label) it searches at once.
 */
class SeriesNumSearchActivity : BaseActivity(), SerialNumSearchContract.SerialNumSearchView {

    /**
     * Lazy, so the presenter is built on first use, after the activity exists.
     */
    private val presenter by lazy { SerialNumSearchPresenter(this) }
    /**
     * The verification code from the last search; the companion's accessors also read and change
     * it.
     */
    private var password: String? = null
    private var deviceInfo: DeviceInfoExt? = null
    /**
     * Reset to null on each search, so adding only ever uses the current search's result.
     */
    private var searchDeviceInfo: SearchDeviceInfo? = null
    private var serialNo = ""

    private val serialInput get() = findViewById<EditText>(R.id.add_input1)
    private val codeInput get() = findViewById<EditText>(R.id.add_input2)
    private val status get() = findViewById<TextView>(R.id.add_status)
    private val action get() = findViewById<Button>(R.id.add_other)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered so that onAddFinished can close this page together with the other add pages.
        ActivityStackManager.getInstance().addActivity(SeriesNumSearchActivity::class.java.name, this)
        setContentView(R.layout.add_form_page)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.auto_wifi_title_add_device)
        findViewById<TitleBar>(R.id.title_bar).addBackButton(BackClickListener(this))
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_serial_hint)
        serialInput.visibility = View.VISIBLE
        serialInput.setHint(R.string.add_serial_input)
        codeInput.visibility = View.VISIBLE
        codeInput.setHint(R.string.add_verify_code_input)
        status.setOnClickListener(NoOpClickListener)
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.add_search)
            setOnClickListener { search() }
        }
        val serial = intent.getStringExtra("SerialNo")
        // With a serial from a scanned label, both fields are filled and the search runs at once;
        // an empty or absent serial leaves the form for typing.
        if (!serial.isNullOrEmpty()) {
            serialInput.setText(serial)
            codeInput.setText(intent.getStringExtra("verify_code"))
            search()
        }
    }

    private fun search() {
        serialNo = serialInput.text.toString().trim()
        password = codeInput.text.toString().trim()
        searchDeviceInfo = null
        // The previous action button and status are cleared first, so a failed search never leaves
        // an old add button showing.
        action.visibility = View.GONE
        status.text = ""
        // The shared instance gets the values even when validation then fails; other add pages
        // read them, such as the hotspot setup when its intent lacks them.
        AddDeviceDataInstance.getInstance().deviceSerial = serialNo
        AddDeviceDataInstance.getInstance().verifyCode = password
        // When validation fails, no search runs and no waiting dialog is shown.
        if (presenter.validateSerialNo(serialNo)) {
            showWaitingDialog()
            presenter.searchDevice(serialNo)
        }
    }

    private fun addDevice() {
        // A guest goes to the not-supported page with the serial and the wrapped search result
        // instead of adding; any result from that page closes this one.
        if (isGuest()) {
            val intent = Intent(this, VisitorAddNotSupportActivity::class.java)
            intent.putExtra("key_device_searial", serialNo)
            intent.putExtra("key_device_info", ParcelableUtils.wrap(searchDeviceInfo))
            startActivityForResult(intent, REQUEST_VISITOR)
            return
        }
        showWaitingDialog()
        // A missing code is sent as an empty string.
        AccountDeviceRepository.addDevice(serialNo, password ?: "").asyncRemote(SeriesNumSearchListener(this))
    }

    /**
     * One shared button serves every action, and each call replaces its text and click handler.
     */
    private fun showAction(textRes: Int, onClick: () -> Unit) {
        action.visibility = View.VISIBLE
        action.setText(textRes)
        action.setOnClickListener { onClick() }
    }

    override fun showDeviceInfo(searchDeviceInfo: SearchDeviceInfo) {
        this.searchDeviceInfo = searchDeviceInfo
        // This does not dismiss the waiting dialog; onSearchComplete and showSearchError do.
        status.text = getString(R.string.add_device_found, searchDeviceInfo.model, searchDeviceInfo.subSerial)
        showAction(R.string.add_add) { addDevice() }
    }

    override fun showPartialDeviceInfo(searchDeviceInfo: SearchDeviceInfo) {
        // Keeps the partial result for a later add or visitor page, without changing the screen.
        this.searchDeviceInfo = searchDeviceInfo
    }

    override fun showSearchError(errorCode: Int) {
        dismissWaitingDialog()
        when (errorCode) {
            DEVICE_OFFLINE -> {
                status.text = getString(R.string.add_device_offline, serialNo)
                showAction(R.string.add_connect_network) {
                    val intent = Intent(this, AutoWifiNetConfigActivity::class.java)
                    intent.putExtra("SerialNo", serialNo)
                    intent.putExtra("verify_code", password)
                    startActivity(intent)
                }
            }
            // The repair page opens at once, with no button; with RESULT_OK it returns the device,
            // which is then shown as found.
            SERIAL_NOT_REGISTERED -> {
                val intent = Intent(this, DeviceRepairActivity::class.java)
                intent.putExtra("key_serial_no", serialNo)
                startActivityForResult(intent, REQUEST_REPAIR)
            }
            else -> showError(this, errorCode)
        }
    }

    override fun showValidationError(errorCode: Int) {
        // Code 410026 shows the empty-serial message; any other code shows the illegal-serial one.
        showToast(if (errorCode == 410026) R.string.serial_number_is_null else R.string.serial_number_is_illegal)
    }

    override fun onSearchComplete() {
        dismissWaitingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REPAIR && resultCode == Activity.RESULT_OK) {
            // The repaired device arrives wrapped under "data" and goes through the same path as a
            // found one, add button included.
            val repaired = ParcelableUtils.unwrap(data?.getParcelableExtra<Parcelable>("data")) as SearchDeviceInfo?
            repaired?.let { showDeviceInfo(it) }
        } else if (requestCode == REQUEST_VISITOR) {
            // Any result from the visitor page, a cancel included, closes this page.
            finish()
        }
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_REPAIR = 1
        private const val REQUEST_VISITOR = 2
        /**
         * Cloud error codes the handlers check by name; the two request codes only tell the repair
         * and visitor results apart.
         */
        private const val DEVICE_NOT_EXIST = 102000
        private const val DEVICE_OFFLINE = 102003
        private const val DEVICE_ADDED_BY_OTHER = 102007
        private const val VALIDATE_CODE_ERROR = 102010
        private const val SERIAL_NOT_REGISTERED = 102012

        /** A guest account (on a server that has them, not made a full account) cannot add devices. */
        fun isGuest(): Boolean = AccountConfig.getServerType() == 4 && AppConfig.accountStatus.get() == 0

        /**
         * Static accessors to the activity's private state, each taking the activity as a
         * parameter.
         */
        fun setPassword(activity: SeriesNumSearchActivity, password: String?) {
            activity.password = password
        }

        fun getPassword(activity: SeriesNumSearchActivity): String? = activity.password

        fun setDeviceInfo(activity: SeriesNumSearchActivity, deviceInfo: DeviceInfoExt?) {
            activity.deviceInfo = deviceInfo
        }

        fun getDeviceInfo(activity: SeriesNumSearchActivity): DeviceInfoExt? = activity.deviceInfo

        fun getSearchDeviceInfo(activity: SeriesNumSearchActivity): SearchDeviceInfo? = activity.searchDeviceInfo

        /** Shows the entered code again, as it now stands. */
        fun refreshView(activity: SeriesNumSearchActivity) {
            // Puts the stored code back into its field, so a code changed through setPassword
            // becomes visible.
            activity.codeInput.setText(activity.password)
            activity.codeInput.requestFocus()
        }

        /** The device is in the account: the add screens close and the device list loads it. */
        fun onAddFinished(activity: SeriesNumSearchActivity) {
            activity.dismissWaitingDialog()
            // The shared add data is cleared before the event is posted, so the next add starts
            // empty.
            AddDeviceDataInstance.getInstance().clearAll()
            EventBus.getDefault().post(DeviceDoneEvent())
            // This acts on the pages registered with the stack manager, this one among them since
            // onCreate; finish() then closes this page directly as well.
            ActivityStackManager.getInstance().finishAll()
            activity.finish()
        }

        fun showError(activity: SeriesNumSearchActivity, errorCode: Int) {
            activity.dismissWaitingDialog()
            // Known codes get their own message, and any other gets the generic error with its
            // number; for example, 102010 shows the generic text followed by " (102010)" and then
            // also opens the dialog below.
            activity.status.text = when (errorCode) {
                DEVICE_NOT_EXIST -> activity.getString(R.string.add_device_not_exist)
                DEVICE_ADDED_BY_OTHER -> activity.getString(R.string.add_device_added_by_other)
                else -> activity.getString(R.string.add_error) + " (" + errorCode + ")"
            }
            // The verification-code error also opens a dialog, whose confirm button is handled by
            // ClearSerialClickListener.
            if (errorCode == VALIDATE_CODE_ERROR) {
                AlertDialog.Builder(activity).setMessage(R.string.add_verify_code_error)
                        .setPositiveButton(R.string.hc_public_certain, ClearSerialClickListener(activity)).show()
            }
        }
    }
}
