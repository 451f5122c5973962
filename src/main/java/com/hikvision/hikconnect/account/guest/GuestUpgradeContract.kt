/*
 * Defines guest-upgrade view callbacks for check-code and formalize outcomes, each failure
 * carrying an error code, plus an empty presenter contract.
 */
package com.hikvision.hikconnect.account.guest

import com.videogo.app.BaseContract

interface GuestUpgradeContract {

    interface GuestUpgradeView : BaseContract.View {

        fun onCheckCodeSuccess()

        fun onCheckCodeError(errorCode: Int)

        fun onFormalizeSuccess()

        /**
         * 正式化失败
         */
        fun onFormalizeError(errorCode: Int)
    }

    interface Presenter : BaseContract.Presenter {}

}
