/*
 * Holds a channel card's views for the pad home list, each looked up once by id when the holder is
 * built, so binding code can set them without searching the card again; the outer item layout and
 * its sizing come from PadBaseViewHolder.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.videogo.widget.BatteryView
import unnamed.R

/** A channel's card: its cover, badges and unlock buttons. */
class PadBaseChannelViewHolder(view: View) : PadBaseViewHolder(view) {
    val coverImage: ImageView = view.findViewById(R.id.cover_iv)
    val nameText: TextView = view.findViewById(R.id.name_tv)
    val shareText: TextView = view.findViewById(R.id.share_tv)
    val offlineText: TextView = view.findViewById(R.id.offline_tv)
    val batteryView: BatteryView = view.findViewById(R.id.battery_view)
    val cacheIcon: ImageView = view.findViewById(R.id.cache_iv)
    val firstUnlockButton: Button = view.findViewById(R.id.lock1_btn)
    val secondUnlockButton: Button = view.findViewById(R.id.lock2_btn)
}
