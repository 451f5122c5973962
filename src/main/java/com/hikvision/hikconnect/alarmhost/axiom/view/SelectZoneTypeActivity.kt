/*
 * Shows the zone types listed in the capability, checking the incoming one, and fills the delay
 * and timeout fields from their extras, 0 when absent. Tapping a row only records the type and
 * updates which time fields are visible; nothing is returned until Save. Save sends the selected
 * type and both numbers back whether or not their rows are visible, then closes.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.hikvision.hikconnect.alarmhost.axiom.constant.ZoneProperty
import com.hikvision.hikconnect.alarmhost.axiom.model.CheckInfo
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.SingleCheckAdapter
import com.videogo.pre.http.bean.isapi.ZoneCapInfo
import com.videogo.pre.http.bean.isapi.constant.ZoneType
import com.videogo.widget.TitleBar
import unnamed.R

/**
 * Picks a zone's type among those the capability (com.videogoEXTRA_ZONE_CAP) offers, with its
 * entry delay when the type has one and its timeout for a timeout zone (seconds). Saving sends
 * back the type (com.videogoEXTRA_ZONE_TYPE), the delay (com.videogo.EXTRA_DELAY_TIME) and the
 * timeout (com.videogoEXTRA_SELECT_TIME).
 */
class SelectZoneTypeActivity : BaseAxiomActivity(), SingleCheckAdapter.OnItemClickListener {

    private lateinit var zoneCap: ZoneCapInfo
    /**
     * Type strings in capability order; row i stands for types[i].
     */
    private lateinit var types: List<String>
    /**
     * Null until set from the extra or a tap; with null, no row is checked, the timeout row is
     * hidden, and Save returns a null type.
     */
    private var zoneType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_zone_type)
        zoneCap = intent.getSerializableExtra("com.videogoEXTRA_ZONE_CAP") as ZoneCapInfo
        zoneType = intent.getStringExtra("com.videogoEXTRA_ZONE_TYPE")
        types = zoneCap.ZoneTypeList.map { it.ZoneType.type }
        findViewById<EditText>(R.id.et_delay).setText((intent.getSerializableExtra("com.videogo.EXTRA_DELAY_TIME") as Int? ?: 0).toString())
        findViewById<EditText>(R.id.et_timeout).setText((intent.getSerializableExtra("com.videogoEXTRA_SELECT_TIME") as Int? ?: 0).toString())
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.zone_type)
            addBackButton()
            addRightButton(getString(R.string.save)) { save() }
        }
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@SelectZoneTypeActivity)
            adapter = SingleCheckAdapter(types.map { CheckInfo(getString(ZoneType.getZoneType(it).resId), it == zoneType) },
                this@SelectZoneTypeActivity, this@SelectZoneTypeActivity)
        }
        // Called once here so the time rows match the starting type before any tap.
        showTimes()
    }

    override fun onItemClick(position: Int) {
        zoneType = types[position]
        // The check mark is handled by the adapter; here only the recorded type and the visible
        // time rows change.
        showTimes()
    }

    private fun showTimes() {
        findViewById<View>(R.id.ly_delay).visibility =
            if (ZoneProperty.supportProperty(zoneCap, zoneType, ZoneProperty.delayTime)) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ly_timeout).visibility =
            if (zoneType == ZoneType.TIMEOUT.value) View.VISIBLE else View.GONE
    }

    private fun save() {
        // Text that does not parse as an Int, empty text included, is sent as 0; example: "15"
        // sends 15, "1.5" sends 0.
        setResult(Activity.RESULT_OK, Intent().putExtra("com.videogoEXTRA_ZONE_TYPE", zoneType)
            .putExtra("com.videogo.EXTRA_DELAY_TIME", findViewById<EditText>(R.id.et_delay).text.toString().toIntOrNull() ?: 0)
            .putExtra("com.videogoEXTRA_SELECT_TIME", findViewById<EditText>(R.id.et_timeout).text.toString().toIntOrNull() ?: 0))
        finish()
    }
}
