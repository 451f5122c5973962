package com.hikvision.hikconnect.playback.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import unnamed.AppConfig
import unnamed.R

/** Shown on the first download page: how to choose the part to download. It is not shown again. */
class DownloadTipDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppConfig.SHOW_DOWNLOAD_TIP.set(false)
        return AlertDialog.Builder(activity)
            .setMessage(R.string.playback_download_tip)
            .setPositiveButton(R.string.hc_public_confirm, null)
            .create()
    }
}
