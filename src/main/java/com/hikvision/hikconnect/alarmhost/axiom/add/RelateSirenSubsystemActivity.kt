/*
 * Builds a checklist of subsystems for a siren (dev_type_key 1) or an output (dev_type_key 2) and
 * returns the chosen subsystem ids to the caller. Rows come from the device's subsystem-number
 * capability range. Ids passed in under "sub_sys_key" are pre-checked, and a "select all" row is
 * put first. The same list is handed to MultiCheckAdapter and read back when the screen closes.
 * Both the title-bar back button and the system back key go through finishWithSelection, which
 * returns the checked ids with RESULT_OK.
 */
package com.hikvision.hikconnect.alarmhost.axiom.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.hikvision.hikconnect.alarmhost.axiom.model.RelateSubsysInfo
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.MultiCheckAdapter
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import kotlinx.android.synthetic.main.activity_relate_siren_subsystem.*
import unnamed.AxiomCapabilityManager
import unnamed.AxiomHubDataManager
import unnamed.R

/**
 * 描述 : 关联警号的子系统
 */
class RelateSirenSubsystemActivity : BaseAxiomActivity() {

    private val deviceSerial = AxiomHubDataManager.getInstance().getDeviceSerial()
    private val subsystemList = ArrayList<RelateSubsysInfo>()
    private var allChecked = false
    private var deviceType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_relate_siren_subsystem)
        // Defaults to 1 when the extra is absent. Any type other than 1 or 2 builds no subsystem
        // rows, leaving only the select-all row.
        deviceType = intent.getIntExtra("dev_type_key", 1)
        val selectList = intent.getIntegerArrayListExtra("sub_sys_key")
        if (deviceType == 1) {
            val hostCapability = AxiomCapabilityManager.getInstance().getSirenCap(deviceSerial)
            if (hostCapability.subSystemNo != null) {
                // The range is inclusive, so min 1 and max 4 give rows with ids 1 to 4, each
                // unchecked at first. A null subSystemNo adds no rows.
                for (i in hostCapability.subSystemNo.min..hostCapability.subSystemNo.max) {
                    val info = RelateSubsysInfo(getString(R.string.subsystem_name_format, i), false, i, true)
                    subsystemList.add(info)
                }
            }
        } else if (deviceType == 2) {
            val hostCapability = AxiomCapabilityManager.getInstance().getOutputCap(deviceSerial)
            if (hostCapability.subSystemNo != null) {
                for (i in hostCapability.subSystemNo.min..hostCapability.subSystemNo.max) {
                    val info = RelateSubsysInfo(getString(R.string.subsystem_name_format, i), false, i, true)
                    subsystemList.add(info)
                }
            }
        }
        // Null entries in the incoming list are skipped. Ids outside the capability range match no
        // row and are dropped.
        if (selectList != null && selectList.isNotEmpty()) {
            subsystemList.filter { info ->
                selectList.any { it != null && info.id == it }
            }.forEach {
                it.checked = true
            }
            // allChecked becomes true only if no row is left unchecked. With no subsystem rows at
            // all, firstOrNull returns null, so it is also true.
            val select = subsystemList.firstOrNull { !it.checked }
            if (select == null) {
                allChecked = true
            }
        } else {
            // With no preselection, siren rows start fully checked, while output rows start
            // unchecked.
            if (deviceType == 1) {
                subsystemList.forEach {
                    it.checked = true
                }
                allChecked = true
            }
        }
        // The select-all row uses id -1 and is inserted at index 0. finishWithSelection filters it
        // out by isSelectAll, so -1 is never returned.
        val selectAll = RelateSubsysInfo(getString(R.string.select_all), allChecked, -1, true, true)
        subsystemList.add(0, selectAll)

        title_bar.setTitle(R.string.relate_subsys)
        rv_subsys.layoutManager = LinearLayoutManager(this)
        rv_subsys.adapter = MultiCheckAdapter(this, subsystemList)

        title_bar.addBackButton(View.OnClickListener { finishWithSelection() })
    }

    /**
     * super is not called, so back can only close the screen through finishWithSelection.
     */
    override fun onBackPressed() {
        finishWithSelection()
    }

    private fun finishWithSelection() {
        // Only real subsystem rows count. If none are checked, a toast is shown and the activity
        // stays open without setting a result.
        val subsystemIds = subsystemList.filter { it.checked && !it.isSelectAll }.map { it.id }
        if (subsystemIds.isEmpty()) {
            showToast(R.string.select_relate_subsys)
            return
        }
        val intent = Intent()
        intent.putIntegerArrayListExtra("sub_sys_key", ArrayList(subsystemIds))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
