/*
 * Caches the views of an alarm host card row, looked up by id once in the constructor so the
 * adapter can bind them on each reuse without searching the tree again.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * 安防主机 viewholder
 */
class CardAlarmHostViewHolder (view: View) : BaseViewHolder(view) {
    val cardAlarmHostLayout: ViewGroup = view.findViewById(R.id.card_alarmhost_layout)
    /**
     * This is a separate image view from alarmHostIv, with its own id.
     */
    val alarmHostAnimIv: ImageView = view.findViewById(R.id.alarmhost_anim_iv)
    val alarmHostIv: ImageView = view.findViewById(R.id.alarmhost_iv)
    val alarmHostTv: TextView = view.findViewById(R.id.alarmhost_tv)
}
