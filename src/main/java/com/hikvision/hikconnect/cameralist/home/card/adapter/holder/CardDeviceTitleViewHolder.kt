/*
 * Caches the views of a device's title row, looked up by id once at construction so the adapter
 * can set text and toggle icons on each bind without searching again.
 */
package com.hikvision.hikconnect.cameralist.home.card.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import unnamed.R

/**
 * device标题 viewholder
 */
class CardDeviceTitleViewHolder(view: View) : BaseViewHolder(view) {

    val deviceNameTv: TextView = view.findViewById(R.id.device_name_tv)
    val shareFromTv: TextView = view.findViewById(R.id.share_from_tv)
    val deviceSettingIv: ImageView = view.findViewById(R.id.device_setting_iv)
    val redDotIv: ImageView = view.findViewById(R.id.red_dot_iv)
    val cardDeviceTitleLayout: ViewGroup = view.findViewById(R.id.card_device_title_layout)
    val undisturbedIv: ImageView = view.findViewById(R.id.undisturbed_iv)

}
