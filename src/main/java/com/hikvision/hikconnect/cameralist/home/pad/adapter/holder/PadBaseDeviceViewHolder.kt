/*
 * Holds the views that the pad home list's device cards share, each looked up once by id when the
 * holder is built. The class is open, so each kind of device card extends it with its own views
 * while binding code reuses these; the outer item layout comes from PadBaseViewHolder.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

/** A device card of the pad home list: its picture and, under it, its name bar. */
open class PadBaseDeviceViewHolder(view: View) : PadBaseViewHolder(view) {
    /**
     * The card's background layout, a separate view from the outer item layout that
     * PadBaseHolderManager sizes.
     */
    val llCardBg: View = view.findViewById(R.id.card_bg_layout)
    val contextIv: ImageView = view.findViewById(R.id.context_iv)
    val ivScreenCaptureHint: ImageView = view.findViewById(R.id.capture_hint_iv)
    val tvSharedStatus: TextView = view.findViewById(R.id.shared_status_tv)
    val nameText: TextView = view.findViewById(R.id.name_tv)
    val offlineText: TextView = view.findViewById(R.id.offline_tv)
    val shareText: TextView = view.findViewById(R.id.share_tv)
    val cacheIcon: ImageView = view.findViewById(R.id.cache_iv)
    val noticeIcon: ImageView = view.findViewById(R.id.notice_iv)
    val tagIcon: ImageView = view.findViewById(R.id.tag_iv)
    val disturbIcon: ImageView = view.findViewById(R.id.disturb_iv)
    val moreIcon: ImageView = view.findViewById(R.id.more_iv)
}
