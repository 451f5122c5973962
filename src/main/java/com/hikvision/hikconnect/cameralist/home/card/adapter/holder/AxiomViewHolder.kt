/*
 * Holds the views of an Axiom card row, looked up by id once when the holder is built so binding
 * code can reuse them.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * Axiom viewholder
 */
class AxiomViewHolder(view: View) : BaseViewHolder(view) {
    val cardAxiomLayout: RelativeLayout = view.findViewById(R.id.card_axiom_layout)
    /**
     * The icon and label ids are the same ones the alarm host holder uses.
     */
    val alarmHostIv: ImageView = view.findViewById(R.id.alarmhost_iv)
    val alarmHostTv: TextView = view.findViewById(R.id.alarmhost_tv)
}
