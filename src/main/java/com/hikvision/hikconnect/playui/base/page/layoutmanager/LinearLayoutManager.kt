/*
 * A linear layout manager, never reversed, that hands each view it adds to the listener stored
 * through ClickBindable, which PlayLayout uses to bind play views.
 */
package com.hikvision.hikconnect.playui.base.page.layoutmanager

import android.content.Context
import android.view.View
import unnamed.ClickBindable

/**
 * 添加子View时回调监听
 */

open class LinearLayoutManager(context: Context, orientation: Int) : android.support.v7.widget.LinearLayoutManager(context, orientation, false), ClickBindable {


    private var clickListener: ((View) -> Unit)? = null

    final override fun setClickListener(listener: (View) -> Unit) {
        this.clickListener = listener
    }

    override fun addView(child: View, index: Int) {
        super.addView(child, index)
        clickListener?.invoke(child)
    }
}
