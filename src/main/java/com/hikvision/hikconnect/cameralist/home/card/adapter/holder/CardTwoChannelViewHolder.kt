/*
 * Splits one row into two child channel holders, each wrapping its own sub-view.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * 两个child channel viewholder
 */
class CardTwoChannelViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Each nested holder searches only inside its own sub-view, so the two halves can reuse the
     * same inner ids.
     */
    val channelItem1 = CardChildChannelViewHolder(view.findViewById(R.id.base_channel_item1))
    val channelItem2 = CardChildChannelViewHolder(view.findViewById(R.id.base_channel_item2))
}
