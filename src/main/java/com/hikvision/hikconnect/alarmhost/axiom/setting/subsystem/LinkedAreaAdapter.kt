/*
 * Shows one checkable row per area id, in list order, ticking the rows whose id is in the set it
 * is given. A tap is only reported through AreaCheckListener; the adapter never edits the set, so
 * the owner must change it and call notifyDataSetChanged before check marks move.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.videogo.pre.http.bean.isapi.ZoneStatusResp
import unnamed.AxiomHubDataManager
import unnamed.R

class LinkedAreaAdapter(
    private val context: Context,
    private val areaIds: List<Int>,
    private val listener: AreaCheckListener,
    private val checkedIds: Set<Int>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface AreaCheckListener {
        fun onAreaChecked(areaId: Int)
    }

    private val inflater = LayoutInflater.from(context)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).also {
            val areaId = areaIds[position]
            // Looks up the status map by area id; an id with no entry yields null.
            val resp: ZoneStatusResp? = AxiomHubDataManager.getInstance().getZoneStatuses()[areaId]
            // Zone name is appended only when a status entry exists
            val name = if (resp == null) "" else "  " + resp.name
            // The displayed number is the id plus one, so area 0 is labelled with 1, then two
            // spaces and the zone name when known.
            it.nameText.text = context.getString(R.string.zone_name_format, areaId + 1) + name
            it.selectBox.isChecked = checkedIds.contains(areaId)
            // Set on every bind because holders are recycled, so each row reports the id it shows
            // now.
            it.itemView.setOnClickListener {
                listener.onAreaChecked(areaId)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_linked_area_list, parent, false))

    override fun getItemCount(): Int {
        return areaIds.size
    }

    class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val nameText = rootView.findViewById<TextView>(R.id.tv_channel_name)
        val selectBox = rootView.findViewById<CheckBox>(R.id.select_cb)
    }
}
