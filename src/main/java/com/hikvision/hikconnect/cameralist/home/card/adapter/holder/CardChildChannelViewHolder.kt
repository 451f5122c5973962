/*
 * Adds a camera name label to the channel holder; CardTwoChannelViewHolder builds two of these on
 * sub-views of its row.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.widget.TextView
import unnamed.R

/**
 * 子channel viewholder
 */
class CardChildChannelViewHolder(itemView: View) : CardBaseChannelViewHolder(itemView) {
    val cameraNameTv: TextView = itemView.findViewById(R.id.camera_name_tv)
}
