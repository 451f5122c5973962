/*
 * Dialog base that plugs into a PageController. attach stores the controller, follows its current
 * PlayComponent and moves the registered ControllerCallbacks from the old component to the new one
 * on each change. Dismissal is routed through PageController.dismiss, and the fragment-manager
 * show overloads are blocked.
 */
package com.hikvision.hikconnect.playui.base.component.base.page

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import com.videogo.app.BaseDialog
import unnamed.BasePageComponent
import unnamed.ControllerCallback
import unnamed.DisplayableComponent
import unnamed.PageController
import unnamed.PlayComponent

/**
 * 基础Dialog 包含Component通知事件的封装
 */
open class ComponentDialog : BaseDialog(), DisplayableComponent {

    private val handler by lazy { Handler() }
    private var components = ArrayList<ControllerCallback>()
    private var visibleFlag = false
    private var pageHelper: PageController? = null
    private var component: PlayComponent? = null

    final override fun attach(viewHelper: PageController?) {
        pageHelper = viewHelper
        // The listener is set before the current component is read, so the callbacks follow every
        // later swap.
        pageHelper?.setChangeListener(object : BasePageComponent.Listener<PlayComponent>() {

            override fun onChanged(oldComponent: PlayComponent?, newComponent: PlayComponent?) {
                components.forEach { oldComponent?.removeCallback(it) }
                components.forEach { newComponent?.addCallback(it) }
                component = newComponent
            }

        })
        component = pageHelper?.component
    }

    final override fun setLandscape(visibility: Boolean) {
        this.visibleFlag = visibility
    }

    final override fun isShowing(): Boolean {
        // Reports whether the fragment is added, not whether its window is visible.
        return isAdded
    }

    override fun dismiss() {
        // Does nothing until attach has supplied a controller.
        pageHelper?.let { PageController.dismiss(it) }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Runs only while the controller still counts the page as displayed, so the controller's
        // state is updated through dismiss().
        if (pageHelper?.displayed ?: false) {
            dismiss()
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String): Int {
        // All three framework show methods always throw IllegalAccessException.
        throw IllegalAccessException(" Please use show() ")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        throw IllegalAccessException(" Please use show() ")
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        throw IllegalAccessException(" Please use show() ")
    }

    final override fun resume() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the callbacks from the current component once the view is gone.
        components.forEach { component?.removeCallback(it) }
    }
}
