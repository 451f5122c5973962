/*
 * Shows RelateSubsysInfo rows, each a name and a tick box, and flips a row's checked flag on each
 * tap, keeping any select-all rows in step with the ordinary rows. The list handed in belongs to
 * the caller, so the caller reads the user's choices from those same objects afterwards. After
 * every tap the whole list is redrawn.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.model.RelateSubsysInfo
import unnamed.R

/**
 * Several-choice list whose first row can select all: ticking it ticks every row, and the
 * select-all row is ticked while every other row is. The items change in place.
 */
class MultiCheckAdapter(context: Context, private val items: List<RelateSubsysInfo>) :
    RecyclerView.Adapter<MultiCheckAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(inflater.inflate(R.layout.item_linked_subsystem_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.box.isChecked = item.checked
        holder.itemView.isEnabled = item.enabled
        // The listener captures the item bound at this position, so a recycled holder gets a fresh
        // listener on each bind.
        holder.itemView.setOnClickListener {
            item.checked = !item.checked
            if (item.isSelectAll) {
                items.forEach { it.checked = item.checked }
            } else {
                // A select-all row is set true only when no ordinary row is unticked. For example,
                // with A ticked and B unticked it is false, and ticking B turns it true. With no
                // ordinary rows at all, none() is true.
                items.filter { it.isSelectAll }.forEach { all -> all.checked = items.none { !it.isSelectAll && !it.checked } }
            }
            // The whole list is redrawn because one tap can change the select-all row and, through
            // it, every other row.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_channel_name)
        val box: CheckBox = view.findViewById(R.id.select_cb)
    }
}
