/*
 * Base holder for a channel card, left open so the device and child channel holders add their own
 * views on top of these lookups, which means their layouts must also contain every id used here.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.videogo.widget.BatteryView
import unnamed.R

/**
 * channel viewholder
 */
open class CardBaseChannelViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Unlike the other fields, this is a var and can be reassigned after construction;
     * CardBaseDeviceViewHolder.coverIv reads it through a getter, so it follows any new value.
     */
    var contextIv: ImageView = view.findViewById(R.id.context_iv)
    val contextTv: TextView = view.findViewById(R.id.context_tv)
    val shareTv: TextView = view.findViewById(R.id.share_tv)
    val batteryView: BatteryView = view.findViewById(R.id.battery_view)
    /**
     * CardBaseDeviceViewHolder exposes this again as pyroItemLayout.
     */
    val cardAdapterBaseChannelItem: ViewGroup = view.findViewById(R.id.card_adapter_base_channel_item)
    val lock1Btn: ImageButton = view.findViewById(R.id.lock1_btn)
    val lock2Btn: ImageButton = view.findViewById(R.id.lock2_btn)
}
