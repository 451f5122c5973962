package com.hikvision.hikconnect.add.choose

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import org.greenrobot.eventbus.EventBus

/**
 * The kinds of device to choose from; a tap is posted as a [DeviceTypeClickEvent] of the list's
 * level: a main type, or a sub-type of one.
 */
class DeviceTypeChooseAdapter(private val types: List<Int>, private val subType: Boolean) : BaseAdapter() {

    /** A kind of device was tapped: its name's resource, and whether it is a sub-type. */
    class DeviceTypeClickEvent(val type: Int, val subType: Boolean)

    override fun getCount() = types.size

    override fun getItem(position: Int) = types[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as TextView? ?: View.inflate(parent.context, android.R.layout.simple_list_item_1, null) as TextView
        view.setText(types[position])
        view.setOnClickListener { EventBus.getDefault().post(DeviceTypeClickEvent(types[position], subType)) }
        return view
    }
}
