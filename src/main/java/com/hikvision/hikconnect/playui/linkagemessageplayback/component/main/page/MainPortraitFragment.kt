/*
 * Portrait main page for linkage message playback: it inflates the portrait layout, adds a back
 * button to its title bar and offsets the parent PlayFragment's play layout by 44 dp from the top
 * so the title bar does not cover it. When the view is destroyed, the offset returns to zero and
 * cached views are dropped, so a recreated view never receives views from the old hierarchy.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import unnamed.PlaybackResourceIds

class MainPortraitFragment : ComponentFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            PlaybackResourceIds.LayoutRes.linkage_message_playback_main_portrait_page, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getViewById(PlaybackResourceIds.IdRes.portrait_title_bar) as TitleBar)
            .addBackButton(MainPortraitBackClickListener(this@MainPortraitFragment))
        (parentFragment as PlayFragment?)?.playLayout?.layoutParams?.apply {
            (this as? ViewGroup.MarginLayoutParams)?.topMargin = paddingTop
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (parentFragment as PlayFragment?)?.playLayout?.layoutParams?.apply {
            (this as? ViewGroup.MarginLayoutParams)?.topMargin = 0
        }
        clearViewCache()
    }

    /**
     * Each id is looked up in the live view at most once while it resolves. A null result, such as
     * a missing id or a detached view, is returned without being cached.
     */
    override fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        return viewCache!![id] ?: view?.findViewById<View>(id)?.also { viewCache!![id] = it }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Evaluated lazily on the first onViewCreated, turning 44 dp into pixels for this context's
     * density.
     */
    private val paddingTop by lazy {
        Utils.dip2px(context, 44f)
    }

    private var viewCache: HashMap<Int, View>? = null
}
