/*
 * Binds each extension device in the given list to an item_axiom_device row with its name, kind
 * and signal icon, and sends a tap on a row back to the presenter's openDevice. The adapter holds
 * the list by reference and copies nothing, so changes made to that list appear once the adapter
 * is notified.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.constant.SignalLevel
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import unnamed.R

/** The hub's extension devices, a row each: name, kind and signal; a tap opens its settings. */
class ExtDeviceAdapter(
    private val context: Context,
    private val devices: List<AxiomExtDeviceInfo>,
    private val presenter: DevicePresenter
) : RecyclerView.Adapter<ExtDeviceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_axiom_device, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]
        // A device with no name (null or empty) shows the display name of its kind, so its name
        // and kind rows then read the same.
        holder.name.text = if (device.name.isNullOrEmpty()) context.getString(device.deviceType.getName()) else device.name
        holder.kind.setText(device.deviceType.getName())
        // The raw signal strength is mapped to a SignalLevel, and that level's resId gives the
        // icon.
        holder.signal.setImageResource(SignalLevel.fromSignalStrength(device.signal).resId)
        holder.itemView.setOnClickListener { presenter.openDevice(device) }
    }

    override fun getItemCount() = devices.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val kind: TextView = view.findViewById(R.id.tv_type)
        val signal: ImageView = view.findViewById(R.id.iv_signal)
    }
}
