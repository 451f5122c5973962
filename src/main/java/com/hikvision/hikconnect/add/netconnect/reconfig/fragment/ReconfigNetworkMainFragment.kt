/*
 * Reuses SmartAddCameraPresenter to give a device new Wi-Fi, implementing its View contract but
 * answering only a few callbacks. Tapping Start builds a presenter for the host's serial, sends
 * the typed SSID and password, and starts the LAN search. Finding the device on the LAN or in the
 * cloud stops the presenter and closes the host. A search timeout sets the host to stage 1 and
 * shows that step. The add callbacks are empty because no add is asked for here.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.fragment

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hikvision.ezviz.pub.sadp.SadpDeviceInfo
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraContract
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraPresenter
import com.hikvision.hikconnect.add.netconnect.reconfig.activity.ReconfigNetworkActivity
import com.videogo.app.BaseFragment
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.add.SearchDeviceInfo
import unnamed.R

/**
 * The reconfiguration's first page: the device is sent the Wi-Fi and looked for on the network and
 * in the cloud; found, it is back and the screen closes, else the failure page shows.
 */
class ReconfigNetworkMainFragment : BaseFragment(), SmartAddCameraContract.View {

    /**
     * Null until Start is tapped; after that it is the one presenter, stopped on success or in
     * onDestroy.
     */
    private var presenter: SmartAddCameraPresenter? = null
    /**
     * The fragment must sit in ReconfigNetworkActivity, since any other host fails this cast.
     */
    private val host get() = activity as ReconfigNetworkActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.add_form_page, container, false)
        view.findViewById<View>(R.id.title_bar).visibility = View.GONE
        view.findViewById<TextView>(R.id.add_hint).setText(R.string.add_reconfig_hint)
        val ssidInput = view.findViewById<EditText>(R.id.add_input1)
        val passwordInput = view.findViewById<EditText>(R.id.add_input2)
        ssidInput.visibility = View.VISIBLE
        ssidInput.setHint(R.string.add_wifi_ssid)
        val wifi = inflater.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The phone's current network fills the SSID. Android reports it in quotes, which are
        // trimmed, and a name starting with "<", such as the unknown-SSID placeholder, is skipped.
        wifi.connectionInfo?.ssid?.trim('"')?.takeIf { !it.startsWith("<") }?.let { ssidInput.setText(it) }
        // An SSID extra from the host overrides the phone's current network.
        host.intent.getStringExtra("ssid")?.let { ssidInput.setText(it) }
        passwordInput.setText(host.intent.getStringExtra("wifi_password"))
        passwordInput.visibility = View.VISIBLE
        passwordInput.setHint(R.string.add_wifi_password)
        view.findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.add_start)
            setOnClickListener {
                // The button is disabled so a second tap cannot start a second presenter, and
                // nothing on this page enables it again.
                isEnabled = false
                val engine = SmartAddCameraPresenter(this@ReconfigNetworkMainFragment)
                presenter = engine
                engine.deviceSerial = host.serialNo
                engine.startWifiConfig(ssidInput.text.toString(), passwordInput.text.toString())
                engine.startSadpSearch()
            }
        }
        return view
    }

    /**
     * The device is reachable again, so the presenter is told before the host closes.
     */
    private fun onBackOnNetwork() {
        presenter?.onDestroy()
        showToast(R.string.add_reconfig_done)
        host.finish()
    }

    /**
     * Throws when the fragment is not attached.
     */
    override fun getHostContext(): Context = context!!

    override fun onCountdownTick(time: Int) {
        // If the status view is not found, the tick is skipped.
        getViewById(R.id.add_status)?.let { (it as TextView).text = getString(R.string.add_seconds_left, time) }
    }

    override fun onConfigError(errorCode: Int, message: String) {}

    /**
     * A device found on the LAN counts as back on the network.
     */
    override fun onSadpDeviceFound(device: SadpDeviceInfo) = onBackOnNetwork()

    override fun onDeviceAdded(device: DeviceInfoExt) {}

    /**
     * A device found in the cloud counts the same as one found on the LAN.
     */
    override fun onRemoteDeviceFound(deviceInfo: SearchDeviceInfo) = onBackOnNetwork()

    override fun onAddFailed() {}

    override fun onRemoteDeviceConflict(deviceInfo: SearchDeviceInfo) {}

    override fun onSadpSearchStarted() {}

    override fun onConfigTimeout() {}

    override fun onSearchTimeout() {
        // The presenter is not stopped here, only in onDestroy.
        host.stage = 1
        host.showCurrentStep()
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }
}
