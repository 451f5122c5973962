/*
 * Caches the container, image and name label of a zero channel card, each looked up by id once
 * when the holder is created so the adapter can bind them.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * zero channel viewholder
 */
class CardZeroChannelViewHolder(view: View) : BaseViewHolder(view) {
    val zeroChannelLayout: ViewGroup = view.findViewById(R.id.zero_channel_layout)
    val zeroChannelIv: ImageView = view.findViewById(R.id.zero_channel_iv)
    val zeroChannelNameTv: TextView = view.findViewById(R.id.zero_channel_name_tv)
}
