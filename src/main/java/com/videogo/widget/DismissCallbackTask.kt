/*
 * Runnable posted when a transfer request fails: it stops the indeterminate progress, dismisses
 * the dialog allowing state loss, then reports failure.
 */
package com.videogo.widget

import kotlinx.android.synthetic.main.dialog_user_transferring.*

internal class DismissCallbackTask(
    private val dialog: UserTransferringDialog,
    private val code: Int
) : Runnable {

    override fun run() {
        dialog.transferring_progress.isIndeterminate = false
        dialog.dismissAllowingStateLoss()
        dialog.callback?.onFailure()
    }
}
