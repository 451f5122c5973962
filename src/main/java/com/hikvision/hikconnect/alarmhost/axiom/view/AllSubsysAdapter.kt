/*
 * Binds SubsysStatusInfo rows to name and arm-state text and reports taps by position. The
 * listener resolves the position against its own copy of the list.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.model.SubsysStatusInfo
import com.videogo.pre.http.bean.isapi.constant.ArmWay
import unnamed.R

/** The all-subsystems page's grid: each subsystem's name and arm state; a tap selects it. */
class AllSubsysAdapter(
    private val context: Context,
    private val subsystems: List<SubsysStatusInfo>,
    private val listener: OnSubsysSelectedListener
) : RecyclerView.Adapter<AllSubsysAdapter.ViewHolder>() {

    interface OnSubsysSelectedListener {
        fun onSubsysSelected(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_subsys, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val subsys = subsystems[position]
        holder.name.text = subsys.name
        // armStatus is matched against the AWAY and STAY values of ArmWay; any other value,
        // including null, shows as disarmed.
        holder.state.setText(when (subsys.armStatus) {
            ArmWay.AWAY.value -> R.string.arm_away
            ArmWay.STAY.value -> R.string.arm_stay
            else -> R.string.arm_disarm
        })
        // Reports the position captured at bind time, which the listener looks up in the same
        // list.
        holder.itemView.setOnClickListener { listener.onSubsysSelected(position) }
    }

    override fun getItemCount() = subsystems.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val state: TextView = view.findViewById(R.id.tv_state)
    }
}
