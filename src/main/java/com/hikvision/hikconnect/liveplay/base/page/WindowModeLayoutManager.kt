package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.support.v7.widget.GridLayoutManager

/** Lays the play windows out one or two to a row; each window is [aspectRatio] as high as wide. */
class WindowModeLayoutManager(context: Context) : GridLayoutManager(context, 1) {

    var aspectRatio = 0.5625f

    var windowMode = WindowMode.ONE
        set(value) {
            field = value
            spanCount = value.columns
        }
}
