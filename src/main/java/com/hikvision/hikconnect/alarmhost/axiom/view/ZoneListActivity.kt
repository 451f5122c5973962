/*
 * Lists the zones already held in AxiomHubDataManager as single-check rows and returns the tapped
 * zone as the activity result. The rows are built from the same zones list that onItemClick
 * indexes, so positions line up.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.alarmhost.axiom.model.CheckInfo
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.SingleCheckAdapter
import com.videogo.widget.TitleBar
import unnamed.AxiomHubDataManager
import unnamed.R

/** Picks one of the hub's zones (com.videogoEXTRA_ZONE_ID marks the current one): its id and name go back. */
class ZoneListActivity : BaseAxiomActivity(), SingleCheckAdapter.OnItemClickListener {

    /**
     * This is read when the activity object is created, before onCreate, so the hub's zone status
     * list must already be loaded by then.
     */
    private val zones = AxiomHubDataManager.getInstance().zoneStatusList.map { it.status }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_list)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.select_zone)
            addBackButton()
        }
        // -1 when no current zone is passed; then no row is checked, unless some zone has that id.
        val current = intent.getIntExtra("com.videogoEXTRA_ZONE_ID", -1)
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@ZoneListActivity)
            adapter = SingleCheckAdapter(zones.map { CheckInfo(it.name, it.id == current) }, this@ZoneListActivity,
                this@ZoneListActivity)
        }
    }

    override fun onItemClick(position: Int) {
        // Returns RESULT_OK with the zone's id and name, then closes. Backing out instead returns
        // no result.
        setResult(Activity.RESULT_OK, Intent().putExtra("com.videogoEXTRA_ZONE_ID", zones[position].id)
            .putExtra("com.videogo.EXTRA_NAME", zones[position].name))
        finish()
    }
}
