package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import unnamed.R

/** The card of a device of several channels (and of a doorbell, an intercom, a base station, an alarm host). */
class PadMultiChannelDeviceViewHolder(view: View) : PadBaseDeviceViewHolder(view) {
    val progressbar: ProgressBar = view.findViewById(R.id.progress_bar)
    val errorView: View = view.findViewById(R.id.error_layout)
    val retryErrorView: View = view.findViewById(R.id.retry_iv)
    val ivDeviceWarn: ImageView = view.findViewById(R.id.device_warn_iv)
    val ivViewStatic: ImageView = view.findViewById(R.id.view_static_iv)
    val tvStatus: TextView = view.findViewById(R.id.status_tv)
    val armText: TextView = view.findViewById(R.id.arm_tv)
    val armIcon: ImageView = view.findViewById(R.id.arm_iv)
}
