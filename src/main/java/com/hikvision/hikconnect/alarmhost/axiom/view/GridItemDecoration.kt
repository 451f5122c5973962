/*
 * Gives every grid cell a 4 dp inset on each side, so neighbouring cells sit 8 dp apart and edge
 * cells sit 4 dp from the list's bounds.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.videogo.util.Utils

/** Spaces the cells of a grid apart. */
class GridItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val space = Utils.dip2px(context, 4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
