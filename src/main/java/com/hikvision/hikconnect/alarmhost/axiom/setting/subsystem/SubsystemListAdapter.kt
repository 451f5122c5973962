/*
 * Binds each SubsysConfigItem's SubSys info to a row of name and state text. Taps are forwarded to
 * the listener with the info object itself, not with a position.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.videogo.pre.http.bean.isapi.SubsysConfigItem
import unnamed.R

/** The hub's subsystems, a row each: name and whether it is enabled; a tap opens its settings. */
class SubsystemListAdapter(
    private val context: Context,
    private val subsystems: List<SubsysConfigItem>,
    private val listener: SubsystemItemListener
) : RecyclerView.Adapter<SubsystemListAdapter.ViewHolder>() {

    interface SubsystemItemListener {
        fun onSubsystemClicked(info: SubsysConfigItem.SubsysConfigInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_subsys, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = subsystems[position].SubSys
        // With no name, the row shows the subsystem id through subsystem_name_format; for example,
        // id 2 is formatted into that string.
        holder.name.text = info.name ?: context.getString(R.string.subsystem_name_format, info.id)
        // Only enabled == true reads as enabled; both false and null show disabled.
        holder.state.setText(if (info.enabled == true) R.string.enabled else R.string.disabled)
        // The listener gets the same info object the list holds, so any change it makes to that
        // object shows on the next bind.
        holder.itemView.setOnClickListener { listener.onSubsystemClicked(info) }
    }

    override fun getItemCount() = subsystems.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val state: TextView = view.findViewById(R.id.tv_state)
    }
}
