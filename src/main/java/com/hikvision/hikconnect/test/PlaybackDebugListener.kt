package com.hikvision.hikconnect.test

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import unnamed.LocalInfo
import unnamed.R

/** Shows the traffic that live view and playback have counted (the player's statistics). */
class PlaybackDebugListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val info = LocalInfo.getInstance()
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.test_traffic, info.totalTraffic, info.monthTraffic, info.dayTraffic))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
