/*
 * Binds each ZoneStatusInfo to a row showing its name and one state text, and passes taps on to
 * the presenter.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.main.ZonePresenter
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo
import unnamed.R

/** The hub's zones, a row each: name and state (alarm, bypassed, open or normal); a tap opens its settings. */
class ZoneAdapter(
    private val context: Context?,
    private val zones: List<ZoneStatusInfo>,
    private val presenter: ZonePresenter?
) : RecyclerView.Adapter<ZoneAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_axiom_zone, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each row's data comes from the entry's status object, not from the entry itself.
        val zone = zones[position].status
        holder.name.text = zone.name
        // The first matching case wins, so a zone that is both alarmed and bypassed shows alarm.
        // alarm and bypassed are compared with true, so null counts as not set. A status of
        // "offline" gives the offline text, and any other status reads as normal.
        holder.state.setText(when {
            zone.alarm == true -> R.string.zone_state_alarm
            zone.bypassed == true -> R.string.zone_state_bypassed
            zone.status == "trigger" -> R.string.zone_state_open
            zone.status == "offline" -> R.string.offline
            else -> R.string.zone_state_normal
        })
        // The whole ZoneStatusInfo at this position goes to the presenter. With no presenter, a
        // tap does nothing.
        holder.itemView.setOnClickListener { presenter?.openZone(zones[position]) }
    }

    override fun getItemCount() = zones.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val state: TextView = view.findViewById(R.id.tv_state)
    }
}
