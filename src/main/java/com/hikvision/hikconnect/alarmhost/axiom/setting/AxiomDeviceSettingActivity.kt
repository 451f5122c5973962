/*
 * Shows the hub's device information page. It first fills the name, version and summer-time switch
 * from the locally kept DeviceInfoExt, then asks the hub for capabilities, users, permissions,
 * device info, links and battery in one merged request. DeviceInfoPresenter.StatusSubscriber
 * handles the replies and sends them back through the View callbacks. The language and time rows
 * open their own screens, and the summer-time switch saves through the presenter. A language
 * change event runs the same load again; the activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.google.common.base.Optional
import com.oblatix.devicemgr.DeviceManager
import com.hikvision.hikconnect.alarmhost.axiom.setting.info.DeviceInfoContract
import com.hikvision.hikconnect.alarmhost.axiom.setting.info.DeviceInfoPresenter
import com.hikvision.hikconnect.alarmhost.axiom.setting.time.DeviceTimeActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.LanguageListActivity
import com.videogo.pre.http.bean.isapi.CommuniStatusResp
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.TimeZoneData
import com.videogo.widget.TitleBar
import io.reactivex.Observable
import unnamed.AdvanceConfigApi
import unnamed.AxiomHubDataManager
import unnamed.AxiomLanguageRefreshEvent
import unnamed.AxiomRequestApi
import unnamed.R
import org.greenrobot.eventbus.EventBus

/**
 * The hub as a device: its name, model and version, language, links and battery, its time and
 * summer time.
 */
class AxiomDeviceSettingActivity : BaseAxiomActivity(), DeviceInfoContract.View {

    private lateinit var presenter: DeviceInfoPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom_device_setting)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.device_info)
            addBackButton()
        }
        presenter = DeviceInfoPresenter(this, this)
        // The presenter's deviceInfo comes from the device manager's local copy before the first
        // show, so the page has values before any reply arrives.
        presenter.deviceInfo = DeviceManager.getDevice<DeviceInfoExt>(AxiomHubDataManager.getInstance().deviceSerial).local()
        findViewById<TextView>(R.id.tv_language).setOnClickListener { startActivity(Intent(this, LanguageListActivity::class.java)) }
        findViewById<TextView>(R.id.tv_device_time).setOnClickListener { startActivity(Intent(this, DeviceTimeActivity::class.java)) }
        findViewById<ImageView>(R.id.iv_daylight).setOnClickListener {
            // Nothing happens until the device info carries optionals, since the time zone code
            // and time format are taken from them.
            presenter.deviceInfo?.statusInfo?.optionals?.let {
                val zone = TimeZoneData()
                zone.tzCode = it.tzCode
                // Toggles summer time: a current value of 1 sends 0, and any other value sends 1.
                // The time zone code and time format are sent unchanged.
                presenter.saveTimeZone(zone, if (it.daylightSavingTime == 1) 0 else 1, it.timeFormat)
            }
        }
        EventBus.getDefault().register(this)
        presenter.deviceInfo?.let { showDeviceInfo(it) }
        load()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun load() {
        val serial = AxiomHubDataManager.getInstance().deviceSerial
        showWaitingDialog()
        // Seven requests, each turned into an observable by rxGet.
        val requests = listOf(AxiomRequestApi.getSecurityCap(serial), AdvanceConfigApi.getSystemManageCap(serial),
            AxiomRequestApi.getUserPermissionList(serial), AdvanceConfigApi.getUserList(serial), AxiomRequestApi.getDeviceInfo(serial),
            AxiomRequestApi.getCommunication(serial), AxiomRequestApi.getBatteryStatus(serial)).map { it.rxGet() }
        // mergeDelayError passes on every reply and reports an error only after all requests end,
        // so one failed query does not hold back the other results.
        @Suppress("UNCHECKED_CAST")
        presenter.subscribeWithLogoutCheck(Observable.mergeDelayError(requests) as Observable<Any>,
            DeviceInfoPresenter.StatusSubscriber(presenter))
    }

    /** The hub's language changed: its device information is asked again. */
    fun refreshLanguage(event: AxiomLanguageRefreshEvent) {
        load()
    }

    override fun showCommuniStatus(statusResp: CommuniStatusResp) {
        val links = ArrayList<String>()
        // Only links reported as true are listed, and a null counts as absent. When none is true,
        // the text is empty.
        if (statusResp.wired == true) links.add(getString(R.string.link_wired))
        if (statusResp.wifi == true) links.add(getString(R.string.link_wifi))
        if (statusResp.mobile == true) links.add(getString(R.string.link_mobile))
        findViewById<TextView>(R.id.tv_communication).text = links.joinToString(", ")
    }

    override fun setBatteryLevel(level: Int) {
        findViewById<TextView>(R.id.tv_battery).text = getString(R.string.battery_level, level)
    }

    override fun refreshView() {
        presenter.deviceInfo?.let { showDeviceInfo(it) }
    }

    override fun showLanguage(language: String) {
        findViewById<TextView>(R.id.tv_language).text = getString(R.string.language_value, language)
    }

    override fun showDeviceInfo(deviceInfoEx: DeviceInfoExt) {
        findViewById<TextView>(R.id.tv_name).text = deviceInfoEx.deviceInfo.name
        findViewById<TextView>(R.id.tv_version).text = deviceInfoEx.deviceInfo.version
        // The switch icon is on only when daylightSavingTime is exactly 1, the same test the
        // toggle above uses.
        findViewById<ImageView>(R.id.iv_daylight).setImageResource(
            if (deviceInfoEx.statusInfo?.optionals?.daylightSavingTime == 1) R.drawable.autologin_on else R.drawable.autologin_off)
    }

    override fun updateDeviceInfo(deviceInfoEx: DeviceInfoExt) {
        showDeviceInfo(deviceInfoEx)
    }
}
