package com.videogo.widget

import kotlinx.android.synthetic.main.dialog_user_transferring.*

/** Runs after the transfer reached 100%: stops the bar, closes the dialog and reports success. */
internal class HideProgressTask(private val dialog: UserTransferringDialog) : Runnable {

    override fun run() {
        dialog.transferring_progress.isIndeterminate = false
        dialog.dismissAllowingStateLoss()
        dialog.callback?.onSuccess()
    }
}
