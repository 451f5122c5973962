/*
 * Holds a divider card between devices; its only view is private, so callers have nothing to bind
 * and use the holder for its item view.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * 卡片分隔 viewholder
 */
class CardDeviceDividerViewHolder (view: View) : BaseViewHolder(view) {
    private val deviceDividerLayout: ViewGroup = view.findViewById(R.id.device_divider_layout)
}
