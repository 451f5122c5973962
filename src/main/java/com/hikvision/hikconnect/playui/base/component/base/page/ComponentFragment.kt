/*
 * Fragment counterpart of the dialog base, with the same PageController wiring. attach follows the
 * controller's current PlayComponent and moves the ControllerCallbacks over on each change, and
 * onDestroyView removes them from whichever component is current. pageHelper is a public field, so
 * Java code can read or set it directly.
 */
package com.hikvision.hikconnect.playui.base.component.base.page

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.videogo.app.BaseFragment
import unnamed.BasePageComponent
import unnamed.ControllerCallback
import unnamed.DisplayableComponent
import unnamed.PageController
import unnamed.PlayComponent

open class ComponentFragment : BaseFragment(), DisplayableComponent {

    private val handler by lazy { Handler() }
    private var components = ArrayList<ControllerCallback>()
    private var visibleFlag = false
    @JvmField
    var pageHelper: PageController? = null
    private var component: PlayComponent? = null

    final override fun attach(viewHelper: PageController?) {
        pageHelper = viewHelper
        pageHelper?.setChangeListener(object : BasePageComponent.Listener<PlayComponent>() {

            override fun onChanged(oldComponent: PlayComponent?, newComponent: PlayComponent?) {
                components.forEach { oldComponent?.removeCallback(it) }

                components.forEach { newComponent?.addCallback(it) }

                component = newComponent
            }

        })
        // Picks up the component that is already current when attaching.
        component = pageHelper?.component
    }

    final override fun setLandscape(visibility: Boolean) {
        this.visibleFlag = visibility
    }

    final override fun isShowing(): Boolean {
        // True once the fragment is added to its host, whether or not it is visible.
        return isAdded
    }

    final override fun dismiss() {
        // Throws NullPointerException if called before attach, since pageHelper is still null
        // then.
        PageController.dismiss(pageHelper!!)
    }

    override fun resume() {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        components.forEach {
            component?.removeCallback(it)
        }
    }

}
