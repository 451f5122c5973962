/*
 * Caches a row of three camera thumbnail slots and their container; the class is open so
 * CardCollectionViewHolder reuses these same lookups under other names.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * 摄像头channel小缩略图
 */
open class CardRecentViewHolder (view: View) : BaseViewHolder(view) {

    val recentItemLayout: ViewGroup = view.findViewById(R.id.recent_item_layout)
    val oneItemIv: ImageView = view.findViewById(R.id.one_item_iv)
    val twoItemIv: ImageView = view.findViewById(R.id.two_item_iv)
    val threeItemIv: ImageView = view.findViewById(R.id.three_item_iv)

}
