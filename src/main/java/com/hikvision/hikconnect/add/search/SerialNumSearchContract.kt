/*
 * Pairs the serial-number search presenter with its view: a full result, partial info carried by
 * an error, a search error, a validation error, and completion each reach the view through its own
 * method.
 */
package com.hikvision.hikconnect.add.search

import com.videogo.app.BaseContract
import com.videogo.pre.model.device.add.SearchDeviceInfo

interface SerialNumSearchContract {

    interface SerialNumSearchView : BaseContract.View {

        fun showDeviceInfo(searchDeviceInfo: SearchDeviceInfo)

        fun showPartialDeviceInfo(searchDeviceInfo: SearchDeviceInfo)

        fun showSearchError(errorCode: Int)

        fun showValidationError(errorCode: Int)

        fun onSearchComplete()
    }

    interface Presenter : BaseContract.Presenter
}
