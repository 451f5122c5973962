/*
 * Holds an alarm panel card's views: those of PadBaseDeviceViewHolder, plus a hint, a status text
 * and two icons, each looked up once by id.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

/** An alarm panel's card. */
class PadPyronixDeviceViewHolder(view: View) : PadBaseDeviceViewHolder(view) {
    val ivHint: ImageView = view.findViewById(R.id.hint_iv)
    val tvStatus: TextView = view.findViewById(R.id.status_tv)
    val ivViewStatic: ImageView = view.findViewById(R.id.view_static_iv)
    val ivWarn: ImageView = view.findViewById(R.id.warn_iv)
}
