/*
 * Shows one checkable row per subsystem id, ticked when the id is in the given set, and reports
 * taps through SubsystemCheckListener. The set is only read here; the listener's owner must change
 * it and refresh the adapter for check marks to change.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import unnamed.R

class LinkedSubsystemAdapter(
    private val context: Context,
    private val subsystemIds: List<Int>,
    private val listener: SubsystemCheckListener,
    private val checkedIds: Set<Int>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SubsystemCheckListener {
        fun onSubsystemChecked(subsystemId: Int)
    }

    private val inflater = LayoutInflater.from(context)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).also {
            val subsystemId = subsystemIds[position]
            // Unlike area rows, the id goes into the format string as is, with no offset.
            it.nameText.text = context.getString(R.string.subsystem_name_format, subsystemId)
            it.selectBox.isChecked = checkedIds.contains(subsystemId)
            it.itemView.setOnClickListener {
                listener.onSubsystemChecked(subsystemId)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_linked_subsystem_list, parent, false))

    override fun getItemCount(): Int {
        return subsystemIds.size
    }

    /**
     * Finds the name text and checkbox once per inflated row; the row layout must hold
     * tv_channel_name and select_cb.
     */
    class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val nameText = rootView.findViewById<TextView>(R.id.tv_channel_name)
        val selectBox = rootView.findViewById<CheckBox>(R.id.select_cb)
    }
}
