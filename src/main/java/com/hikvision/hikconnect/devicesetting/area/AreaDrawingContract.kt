package com.hikvision.hikconnect.devicesetting.area

import android.content.Context
import com.videogo.app.BaseContract

interface AreaDrawingContract {

    interface View : BaseContract.View {
        fun showLoading()

        fun getContext(): Context

        /** The area's cells, a byte each row by row (1 inside), of a grid [width] cells wide and [height] high. */
        fun onAreaLoaded(area: ByteArray, width: Int, height: Int)

        fun onQueryAreaFailed()

        fun onSaveAreaFailed()

        fun onSaveAreaSuccess()
    }

    interface Presenter : BaseContract.Presenter
}
