/*
 * Extends the recent thumbnail holder with a title and a settings icon, and gives collection names
 * to the three inherited thumbnails and the row body through getters.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

/**
 * collection viewholder
 */
class CardCollectionViewHolder(view: View) : CardRecentViewHolder(view) {

    val itemNameTv: TextView = view.findViewById(R.id.item_name_tv)
    val itemSettingIv: ImageView = view.findViewById(R.id.item_setting_iv)
    private val itemTitleLayout: ViewGroup = view.findViewById(R.id.item_title_layout)
    /** The collection manager's names for the three thumbnails and the row body. */
    val cover1Iv: ImageView get() = oneItemIv
    val cover2Iv: ImageView get() = twoItemIv
    val cover3Iv: ImageView get() = threeItemIv
    /**
     * This is the same object as recentItemLayout, and no separate lookup is done.
     */
    val eventLayout: ViewGroup get() = recentItemLayout
}
