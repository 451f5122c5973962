package com.hikvision.hikconnect.localmgt.guest

import com.videogo.app.BaseContract

interface GuestLoginContract {

    /** The presenter calls these on the main thread, after dismissing the waiting dialog. */
    interface GuestLoginView : BaseContract.View {

        fun onLoginFailed(errorCode: Int)

        fun onLoginSuccess()

        /** The cloud is still moving the account's data: the transfer dialog waits for it. */
        fun showTransferDialog()
    }
}
