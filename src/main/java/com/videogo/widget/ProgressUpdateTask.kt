package com.videogo.widget

/** Runs while the transfer is below 100%: asks the server for the percent again. */
internal class ProgressUpdateTask(private val dialog: UserTransferringDialog) : Runnable {

    override fun run() {
        UserTransferringDialog.requestPercentFrom(dialog)
    }
}
