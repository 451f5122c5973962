/*
 * Drives the alarm hub's main screen: the subsystem pager is filled from the hub's subsystem list,
 * and a tab row swaps the zone or device fragment below it. Arm, disarm and clear-alarm requests
 * come from MainSubsysAdapter. The all-page id -1 is expanded into every real subsystem id, the
 * requests run as merged remote calls, and the list is reloaded afterwards on both completion and
 * error, so the pages show the hub's actual state. The hub's serial and name come from the
 * AxiomHubDataManager singleton.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.RadioGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.model.SubsysStatusInfo
import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomSettingActivity
import com.hikvision.hikconnect.alarmhost.axiom.util.LogoutManager
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.arouter.AlarmHostService
import com.videogo.eventbus.AddAxiomDeviceEvent
import com.videogo.pre.http.bean.isapi.SubsysConfigListResp
import com.videogo.pre.http.bean.isapi.constant.ArmWay
import com.videogo.widget.TitleBar
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import unnamed.AxiomHubDataManager
import unnamed.AxiomMainRefreshEvent
import unnamed.AxiomRequestApi
import unnamed.DeviceNameChangedEvent
import unnamed.Push2RefreshEvent
import unnamed.R

/**
 * The alarm hub's main page: a page per subsystem with its arm state and buttons to arm it away
 * or stay, disarm it and clear its alarm (and a page for all of them), over the hub's zones and
 * extension devices.
 */
class AxiomMainNewActivity : BaseAxiomActivity(), MainSubsysAdapter.OnArmListener {

    private val presenter = BaseAxiomPresenter(this)
    /**
     * Read from the singleton on each use, so a change there is picked up without reopening the
     * page.
     */
    private val deviceSerial: String
        get() = AxiomHubDataManager.getInstance().deviceSerial
    /**
     * Holds the enabled subsystems and, when there are two or more, a last entry with id -1
     * standing for all of them.
     */
    private val subsystems = ArrayList<SubsysStatusInfo>()
    private lateinit var titleBar: TitleBar
    private lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom_main)
        titleBar = findViewById(R.id.title_bar)
        titleBar.setTitle(AxiomHubDataManager.getInstance().deviceName)
        titleBar.addBackButton()
        titleBar.addRightButton(getString(R.string.setting)) {
            startActivity(Intent(this, AxiomSettingActivity::class.java))
        }
        pager = findViewById(R.id.vp_subsys)
        findViewById<RadioGroup>(R.id.rg_tab).setOnCheckedChangeListener { _, checkedId -> showTab(checkedId) }
        // Opens on the zone tab; any id other than rb_device also shows zones.
        showTab(R.id.rb_zone)
        EventBus.getDefault().register(this)
        loadSubsystems()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The LogoutManager instance is destroyed together with this page.
        LogoutManager.destroy(LogoutManager.getInstance())
    }

    private fun showTab(checkedId: Int) {
        val page: Fragment = if (checkedId == R.id.rb_device) DeviceFragment() else ZoneFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, page).commitAllowingStateLoss()
    }

    /** Each enabled subsystem's page, and a page for all of them when there are several. */
    private fun loadSubsystems() {
        presenter.subscribeWithLogoutCheck(AxiomRequestApi.getSubsysList(deviceSerial).rxGet(),
            object : AxiomSubscriber<Optional<Any>>(this, true) {
                override fun onNext(t: Optional<Any>) {
                    // Cleared first, so a reload replaces the list instead of adding to it.
                    subsystems.clear()
                    (t.orNull() as SubsysConfigListResp?)?.subsysList?.map { it.SubSys }?.filter { it.enabled == true }?.forEach {
                        // Only enabled subsystems are kept, and an alarm counts only when it is
                        // exactly true; a null value means no alarm.
                        subsystems.add(SubsysStatusInfo(it.id!!, it.name, it.armStatus, it.alarm == true))
                    }
                    // With a single subsystem, no all-page is added. With subsystems 1, 2 and 3, a
                    // fourth page with id -1 is added, holding a copy of those three.
                    if (subsystems.size > 1) {
                        subsystems.add(SubsysStatusInfo(-1, getString(R.string.all_subsystems), null, false, ArrayList(subsystems)))
                    }
                    // The adapter gets a copy, so a later clear of the list leaves the shown pages
                    // untouched.
                    pager.adapter = MainSubsysAdapter(this@AxiomMainNewActivity, ArrayList(subsystems), this@AxiomMainNewActivity)
                }
            })
    }

    override fun onArm(subsysId: Int, way: String) {
        // The all-page id -1 becomes every real id, for example [1, 2]; -1 itself is filtered out
        // because it is not a hub subsystem.
        val ids = if (subsysId == -1) subsystems.filter { it.id != -1 }.map { it.id } else listOf(subsysId)
        send(ids.map {
            // A way equal to the disarm value sends a disarm; any other way is sent to arm as it
            // is.
            if (way == ArmWay.DISARM.value) AxiomRequestApi.disarm(deviceSerial, it).rxRemote()
            else AxiomRequestApi.arm(deviceSerial, it, way).rxRemote()
        })
    }

    override fun onClearAlarm(subsysId: Int) {
        val ids = if (subsysId == -1) subsystems.filter { it.id != -1 }.map { it.id } else listOf(subsysId)
        send(ids.map { AxiomRequestApi.clearAlarm(deviceSerial, it).rxRemote() })
    }

    /** Sends the commands; the hub's refusal shows its message. The pages then show the hub's states. */
    private fun send(commands: List<Observable<Optional<Any>>>) {
        showWaitingDialog()
        // Observable.merge runs the commands together; an error in one ends the merged stream, and
        // onError then reloads.
        presenter.subscribeWithLogoutCheck(Observable.merge(commands), object : AxiomSubscriber<Optional<Any>>(this, true) {
            override fun onNext(t: Optional<Any>) {}

            override fun onComplete() {
                dismissWaitingDialog()
                loadSubsystems()
            }

            override fun onError(e: Throwable) {
                dismissWaitingDialog()
                super.onError(e)
                loadSubsystems()
            }
        })
    }

    fun refresh(event: AxiomMainRefreshEvent) {
        loadSubsystems()
        // Reapplying the checked tab builds a new fragment, so the zone or device page reloads
        // too.
        showTab(findViewById<RadioGroup>(R.id.rg_tab).checkedRadioButtonId)
    }

    fun updateTitle(event: DeviceNameChangedEvent) {
        // The new name is stored in the singleton, so other pages that read it see the change.
        AxiomHubDataManager.getInstance().setDeviceName(event.deviceName)
        titleBar.setTitle(event.deviceName)
    }

    fun push2refresh(event: Push2RefreshEvent) {
        loadSubsystems()
    }

    /** Adding a device starts with scanning its code. */
    fun addDevice(event: AddAxiomDeviceEvent) {
        ARouter.getInstance().navigation(AlarmHostService::class.java).startAlarmService(this)
    }
}
