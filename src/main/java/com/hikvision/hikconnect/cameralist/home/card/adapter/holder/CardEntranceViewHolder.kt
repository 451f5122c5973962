/*
 * Caches the views of an access control card: door status, an operate control, and separate
 * loading and failure layouts, each found once when the holder is made.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * 门禁 viewholder
 */
class CardEntranceViewHolder(view: View) : BaseViewHolder(view) {
    private val cardEntranceLayout: ViewGroup = view.findViewById(R.id.card_entrace_layout)
    val entranceDoorStatusIv: ImageView = view.findViewById(R.id.entrace_door_status_iv)
    val entranceDoorStatusTv: TextView = view.findViewById(R.id.entrace_door_status_tv)
    /**
     * This is private and cannot be reached outside the class; the public entranceLoadingLayout is
     * the loading view the adapter can reach.
     */
    private val entranceStatusPb: ProgressBar = view.findViewById(R.id.entrance_status_pb)
    val cardEntranceOperateLayout: ViewGroup = view.findViewById(R.id.card_entrance_operate_layout)
    val doorOperateIv: ImageView = view.findViewById(R.id.door_operate_iv)
    val entranceLoadingLayout: ViewGroup = view.findViewById(R.id.entrance_loading_layout)
    val entranceFailLayout: ViewGroup = view.findViewById(R.id.entrance_fail_layout)


}
