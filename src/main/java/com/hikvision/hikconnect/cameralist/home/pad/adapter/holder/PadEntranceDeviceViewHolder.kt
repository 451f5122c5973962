/*
 * Holds a door station card's views in the pad home list: the shared device card views from
 * PadBaseDeviceViewHolder, plus its own, each looked up once by id.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import unnamed.R

/** A door station's card: its door state and the door's switch. */
class PadEntranceDeviceViewHolder(view: View) : PadBaseDeviceViewHolder(view) {
    /**
     * The same loading, error and retry ids as on the multi-channel device card.
     */
    val progressbar: ProgressBar = view.findViewById(R.id.progress_bar)
    val errorView: View = view.findViewById(R.id.error_layout)
    val retryErrorView: View = view.findViewById(R.id.retry_iv)
    val ivEntranceBg: ImageView = view.findViewById(R.id.entrance_bg_iv)
    val ivHint: ImageView = view.findViewById(R.id.hint_iv)
    val tvEntrance: TextView = view.findViewById(R.id.entrance_tv)
    val ll_entrance: View = view.findViewById(R.id.entrance_layout)
    val ivEntrance: ImageView = view.findViewById(R.id.entrance_iv)
}
