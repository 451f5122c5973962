/*
 * Loads the alarm host's status when the page opens and again on each change event, then redraws
 * subsystems, delays and zones from it. The latest status is kept in the status field, which the
 * delay and zone taps read when opening their pages. The arm and disarm buttons send setDefence
 * commands. Their success, and saves made on the other host pages, arrive here as EventBus events
 * that each call load. All requests go into one CompositeDisposable, which is disposed in
 * onDestroy along with unregistering, so no result is drawn after the page is gone.
 */
package com.hikvision.hikconnect.alarmhost.scp.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.oblatix.devicemgr.DeviceManager
import com.videogo.app.BaseActivity
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IAlarmHostBiz
import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostCmdReq
import com.videogo.pre.http.bean.device.transmission.alarmhost.AlarmHostStatusResp
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.widget.TitleBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.AlarmDelayEvent
import unnamed.AlarmStatusEvent
import unnamed.AlarmSubsystemEvent
import unnamed.AlarmZoneEvent
import unnamed.DeviceDeletedEvent
import unnamed.DetectorEvent
import unnamed.LocalInfo
import unnamed.R

/**
 * The alarm host's main page (com.videogo.EXTRA_DEVICE_ID names it): each subsystem with its
 * defence and buttons to arm it away or stay and to disarm it, the entry and exit delays, and the
 * zones. Any change to the host, from here or from its other pages, reloads it.
 */
class AlarmMainActivity : BaseActivity() {

    /**
     * This one biz object serves every status load and command from this page.
     */
    private val biz = BizFactory.create(IAlarmHostBiz::class.java)
    private val requests = CompositeDisposable()
    private lateinit var deviceSerial: String
    /**
     * Null until the first load succeeds, and the delay tap does nothing while it is null.
     */
    private var status: AlarmHostStatusResp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_main)
        // The extra is required; without it, the assertion throws here.
        deviceSerial = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")!!
        // The other host pages send their commands to LocalInfo's current device id, so it is set
        // here, before any of them can be opened.
        LocalInfo.getInstance().setCurrentDeviceId(deviceSerial)
        // The title comes from the locally cached device; if there is none, the title is null.
        val device = DeviceManager.getDevice<DeviceInfoExt>(deviceSerial).local()
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(device?.deviceInfo?.name)
            addBackButton()
            addRightButton(getString(R.string.setting)) {
                startActivity(Intent(this@AlarmMainActivity, AlarmHostSettingActivity::class.java))
            }
        }
        findViewById<TextView>(R.id.tv_delay).setOnClickListener {
            status?.let {
                startActivity(Intent(this, AlarmHostDelayActivity::class.java)
                    .putExtra("key_enter_delay", it.enterDelay).putExtra("key_exit_delay", it.exitDelay))
            }
        }
        // Rows exist only after show has stored status, so status is always set when a row can be
        // tapped. The tapped zone goes to the zone page as key_zone.
        findViewById<ListView>(R.id.lv_zones).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, DefendSettingActivity::class.java).putExtra("key_zone", status!!.zones[position]))
        }
        EventBus.getDefault().register(this)
        load()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        requests.dispose()
    }

    private fun load() {
        requests.add(biz.getStatus(deviceSerial).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { showToast(R.string.load_fail) }))
    }

    private fun show(status: AlarmHostStatusResp) {
        this.status = status
        val list = findViewById<LinearLayout>(R.id.ll_subsystems)
        // The rows are cleared first so each reload replaces them instead of adding to them.
        list.removeAllViews()
        for (subSystem in status.subSystems) {
            val row = LayoutInflater.from(this).inflate(R.layout.item_scp_subsystem, list, false)
            row.findViewById<TextView>(R.id.tv_name).text = subSystem.name
            // defence 1 means away, 2 means stay, and any other value, 0 included, means disarm.
            row.findViewById<TextView>(R.id.tv_state).setText(when (subSystem.defence) {
                1 -> R.string.arm_away
                2 -> R.string.arm_stay
                else -> R.string.arm_disarm
            })
            row.findViewById<TextView>(R.id.tv_alarm).visibility = if (subSystem.alarm) View.VISIBLE else View.GONE
            // Each button carries this row's subsystem id. The values sent (1 away, 2 stay, 0
            // disarm) match the display mapping above.
            row.findViewById<View>(R.id.btn_away).setOnClickListener { setDefence(subSystem.id, 1) }
            row.findViewById<View>(R.id.btn_stay).setOnClickListener { setDefence(subSystem.id, 2) }
            row.findViewById<View>(R.id.btn_disarm).setOnClickListener { setDefence(subSystem.id, 0) }
            list.addView(row)
        }
        findViewById<TextView>(R.id.tv_delay).text = getString(R.string.delay_value, status.enterDelay, status.exitDelay)
        findViewById<ListView>(R.id.lv_zones).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, status.zones.map { it.name })
    }

    private fun setDefence(subSystem: Int, defence: Int) {
        val req = AlarmHostCmdReq("setDefence")
        req.subSystem = subSystem
        req.defence = defence
        showWaitingDialog()
        // Success posts AlarmSubsystemEvent, which this page also receives. The new defence is
        // therefore shown after a fresh load rather than being set locally.
        requests.add(biz.send(deviceSerial, req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dismissWaitingDialog(); EventBus.getDefault().post(AlarmSubsystemEvent()) },
                { dismissWaitingDialog(); showToast(R.string.hc_public_operational_fail) }))
    }

    fun onEventMainThread(event: UpdatSubSystemEvent) = load()

    fun onEventMainThread(event: AlarmDelayEvent) = load()

    fun onEventMainThread(event: AlarmSubsystemEvent) = load()

    fun onEventMainThread(event: DetectorEvent) = load()

    fun onEventMainThread(event: AlarmStatusEvent) = load()

    fun onEventMainThread(event: AlarmZoneEvent) = load()

    /** The host is deleted (from its settings): its page closes. */
    fun onEventMainThread(event: DeviceDeletedEvent) {
        // Events for other hosts are ignored.
        if (event.deviceSerial == deviceSerial) {
            finish()
        }
    }
}
