package com.hikvision.hikconnect.devicesetting.setting

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** Sets the last row (the delete button) apart from the settings above it by [space] pixels. */
class DeviceSettingItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position > 0 && position == state.itemCount - 1) space else 0
    }
}
