/*
 * Extends the channel holder with device-level loading and failure views, and gives pyro card
 * names to two inherited views through getters rather than new lookups.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import unnamed.R

/**
 * device viewholder
 */
class CardBaseDeviceViewHolder(view: View) : CardBaseChannelViewHolder(view) {
    val parentLayout: ViewGroup = view.findViewById(R.id.parent_layout)
    val loadingLayout: ViewGroup = view.findViewById(R.id.loading_layout)
    val getChannelFailLayout: ViewGroup = view.findViewById(R.id.get_channel_fail_layout)
    val getChannelFailIv: ImageView = view.findViewById(R.id.get_channel_fail_iv)
    /** The pyro card's names: the card body, its cover and its tag. */
    val pyroItemLayout: ViewGroup get() = cardAdapterBaseChannelItem
    /**
     * This is a getter, not a stored copy: it returns whatever contextIv holds at call time,
     * because contextIv is a var.
     */
    val coverIv: ImageView get() = contextIv
    val pyroTagView: View = view.findViewById(R.id.pyro_tag_view)
}
