/*
 * Fans the hosting fragment's lifecycle events, play-view attach and detach, taps and layout
 * changes out to every BasePageComponent in components. The manager registers itself as a
 * lifecycle observer on construction, so ON_START and ON_STOP reach onStart and onStop. The
 * started flag begins true. Until stateCallback runs, onStart syncs each component's source,
 * controller, OSD and page display. After stateCallback has flipped the flag, onStart only starts
 * the components. PlayFragment.onDestroyView removes the listener fields from playLayout.
 */
package com.hikvision.hikconnect.playui.base.page

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.res.Configuration
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.base.view.ReferenceLayout
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.BasePageComponent
import unnamed.PageController
import unnamed.ViewHolderCallback

abstract class ComponentManager(
        val fragment: PlayFragment
) : LifecycleObserver {

    private var playSource: PlaySource? = null
    private var started = true

    val components = ArrayList<BasePageComponent>() // 各种视图的管理者

    /**
     * Must be assigned before layoutListener first fires, since reading an unset lateinit property
     * throws.
     */
    lateinit var componentLayout: ReferenceLayout

    init {
        fragment.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
        if (started) {
            components.forEach { player ->
                if (player.playSource != playSource) { // PlaySource 不同
                    player.playSource = playSource // 设置 PlaySource
                    // 设置正在播放该 PlaySource 的 PlayView 对应的 Controller，找不到时为 null
                    player.setController(if (playSource == null) null
                            else player.controllerMap.entries.firstOrNull { playSource == it.key.playSource }?.value)
                    player.pending.forEach { } // 仅遍历，无其他操作
                }
                // The OSD is refreshed only for ready components, using the manager's source even
                // when that source is null.
                if (player.isReady()) {
                    player.onUpdateOSD(playSource)
                }
                // On start, a page controller updates its components only when shouldShowOnStart
                // asks for it.
                if (player is PageController) {
                    if (player.shouldShowOnStart()) {
                        PageController.updateComponents(player)
                    }
                }
            }
        } else {
            components.forEach { player ->
                player.start()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
        components.forEach { player ->
            player.stop()
        }
    }

    inner class AttachListener : ViewHolderCallback {

        override fun onViewAttached(holder: RecyclerView.ViewHolder) {
            if (holder.itemView is PlayView) {
                val view = holder.itemView as PlayView
                components.forEach { player ->
                    player.onViewAttached(view)
                }
                // Pending actions run in a second pass, so every component has already received
                // the view in onViewAttached.
                components.forEach { player ->
                    player.pendingAction?.run()
                }
            }
        }

        override fun onViewDetached(holder: RecyclerView.ViewHolder) {
            if (holder.itemView is PlayView) {
                val view = holder.itemView as PlayView
                components.forEach { player ->
                    player.onViewDetached(view)
                }
            }
        }
    }

    var layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Copies the play layout's actual rectangle into componentLayout on every global layout
        // pass, which keeps the components aligned with the play area.
        componentLayout.referenceRect = fragment.playLayout.getActualRect()
    }

    var clickListener = View.OnClickListener { view ->
        if (components.isNotEmpty()) {
            components.forEach { player ->
                if (player is PageController) {
                    // A page controller toggles only when it is enabled for the current
                    // orientation. For example, in portrait with isPortraitEnabled true, a tap
                    // dismisses it if it is displayed and shows it otherwise; in landscape,
                    // isLandscapeEnabled decides instead.
                    if (fragment.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
                            && player.isPortraitEnabled()
                            || fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                            && player.isLandscapeEnabled()) {
                        if (player.displayed) {
                            PageController.dismiss(player)
                        } else {
                            PageController.updateComponents(player)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the start step at most once per manager, because started is never set back to true.
     */
    var stateCallback: () -> Unit = {
        if (started) {
            started = false
            components.forEach { player ->
                player.start()
            }
        }
    }
}
