/*
 * Shows and edits one subsystem's enable switch and linked zones, starting from values the caller
 * put in the intent. Every change goes to save(): a tap on the switch, or zones returned from
 * LinkedAreaActivity. save() always sends both the enable flag and the zone list. The fields and
 * the screen change only after the hub accepts, and each accepted save sets RESULT_OK for the
 * opener.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.pre.http.bean.isapi.SubsysConfigItem
import com.videogo.widget.TitleBar
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi
import unnamed.BaseRequestListener
import unnamed.R

/**
 * The open subsystem (AxiomHubDataManager's current one): whether it is enabled
 * (intent_sub_enable) and the zones linked to it (intent_sub_linked_area), each change saved.
 */
class SubsystemSettingActivity : BaseAxiomActivity() {

    /**
     * Read when the activity object is constructed, so AxiomHubDataManager must already point at
     * this subsystem before the screen starts.
     */
    private val subsystemId = AxiomHubDataManager.getInstance().currentSubsystemId
    private var enabled = false
    /**
     * enabled and linkedZones mirror what the hub last accepted. They change only in save's
     * onSuccess, so a rejected change leaves the screen as it was.
     */
    private var linkedZones = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subsystem_setting)
        enabled = intent.getBooleanExtra("intent_sub_enable", false)
        linkedZones = intent.getIntegerArrayListExtra("intent_sub_linked_area") ?: ArrayList()
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(getString(R.string.subsystem_name_format, subsystemId))
            addBackButton()
        }
        // The tap sends the flipped flag with the current zones; enabled itself flips only once
        // the save succeeds.
        findViewById<ImageView>(R.id.iv_enable).setOnClickListener { save(!enabled, linkedZones) }
        findViewById<TextView>(R.id.tv_linked_area).setOnClickListener {
            // Passes the current zones, plus the id of every zone in zoneStatusList as the zones
            // that can be linked.
            startActivityForResult(Intent(this, LinkedAreaActivity::class.java)
                .putIntegerArrayListExtra("intent_sub_linked_area", linkedZones)
                .putIntegerArrayListExtra("intent_sub_can_link_area",
                    ArrayList(AxiomHubDataManager.getInstance().zoneStatusList.map { it.status.id })), REQ_LINKED_AREA)
        }
        show()
    }

    private fun show() {
        findViewById<ImageView>(R.id.iv_enable).setImageResource(if (enabled) R.drawable.autologin_on else R.drawable.autologin_off)
        findViewById<TextView>(R.id.tv_linked_area).text = getString(R.string.linked_zone_count, linkedZones.size)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_LINKED_AREA && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply must carry result_sub_linked_area as an int array. It is copied
            // into a list and saved together with the current enabled flag.
            save(enabled, ArrayList(data!!.getIntArrayExtra("result_sub_linked_area")!!.toList()))
        }
    }

    /**
     * Builds a full SubsysConfigItem for subsystemId from the given flag and zones. The members
     * are updated only from the copies captured here, once the call succeeds.
     */
    private fun save(enable: Boolean, zones: ArrayList<Int>) {
        val item = SubsysConfigItem().apply {
            SubSys = SubsysConfigItem.SubsysConfigInfo().apply {
                id = subsystemId
                enabled = enable
                linkageZones = zones
            }
        }
        showWaitingDialog()
        AxiomRequestApi.setSubsysConfig(AxiomHubDataManager.getInstance().deviceSerial, subsystemId, item)
            .asyncRemote(object : BaseRequestListener(this) {
                override fun onSuccess(result: Any?) {
                    enabled = enable
                    linkedZones = zones
                    show()
                    // Set after every successful save; the screen stays open.
                    setResult(Activity.RESULT_OK)
                }

                override fun onFinish() {
                    dismissWaitingDialog()
                }
            })
    }

    companion object {
        private const val REQ_LINKED_AREA = 1
    }
}
