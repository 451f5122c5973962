/*
 * Hosts a PlayLayout with its PlayAdapter and an optional ComponentManager, and ties them to the
 * fragment lifecycle. The screen is kept on from onCreate until onDestroy. setupAdapter adds the
 * manager's attach listener to the adapter before the adapter is set, and onDestroyView undoes the
 * manager's registrations on playLayout. On stop, each child PlayView releases its controller,
 * while saveAllController moves controllers into PlayAdapter.controllerCache so that a different
 * adapter can reuse them.
 */
package com.hikvision.hikconnect.playui.base.page

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.WindowManager
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.videogo.app.BaseFragment
import com.videogo.constant.Constant

abstract class PlayFragment : BaseFragment() {

    companion object {
        private val TAG = PlayFragment::class.simpleName
    }

    abstract val playLayout: PlayLayout

    /** Tablets lay the play windows out as a pager. */
    val isPad: Boolean
        get() = Constant.IS_PAD

    open fun getPlayLayoutManager(): RecyclerView.LayoutManager? {
        return playLayout.layoutManager
    }

    lateinit var playAdapter: PlayAdapter
        protected set

    var componentManager: ComponentManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroyView() { // Called when the view previously created by onCreateView
        super.onDestroyView()     // has been detached from the fragment. The next time the fragment needs to be displayed, a new view will be created.
        componentManager?.let { componentManager ->
            componentManager.fragment.playLayout.layoutCallbacks.remove(componentManager.stateCallback)
            componentManager.fragment.playLayout.clickListeners.remove(componentManager.clickListener)
            componentManager.fragment.playLayout.viewTreeObserver.removeOnGlobalLayoutListener(componentManager.layoutListener)
            // The loop ends only if onViewDetached removes the view from controllerMap, because it
            // always takes the first remaining key.
            componentManager.components.forEach { player ->
                while (player.controllerMap.isNotEmpty()) {
                    val view = player.controllerMap.keys.first()
                    player.onViewDetached(view)
                }
            }
        }
    }

    override fun onDestroy() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        componentManager?.let { componentManager ->
            if (componentManager.components.isNotEmpty()) {
                componentManager.components.forEach { player ->
                    player.onConfigurationChanged(newConfig)
                }
            }
        }
    }

    /**
     * componentManager must be set before this call. Otherwise no AttachListener is added, and the
     * components never see views attach.
     */
    fun setupAdapter(manager: RecyclerView.LayoutManager,
                     adapter: PlayAdapter
    ) {
        playLayout.layoutManager = manager
        playAdapter = adapter
        componentManager?.let {
            adapter.attachListeners.add(it.AttachListener())
        }
        playLayout.setAdapter(adapter)
    }

    override fun onResume() { // 触发 Fragment child View onLayout()
        super.onResume()
        // Forces a layout pass so that child views run onLayout when the fragment resumes.
        playLayout.requestLayout()
    }

    open fun handleBackPressed(): Boolean { // 返回按钮处理，返回 false 时停止分发且不执行默认返回
        return true
    }

    private var shouldSaveControllers = false

    override fun onPause() {
        super.onPause()
        if (shouldSaveControllers) {
            shouldSaveControllers = false
            saveAllController()
        }
    }

    override fun onStop() {
        super.onStop()
        // Controllers moved into the cache by saveAllController are null on their views. When that
        // ran during onPause, this loop leaves those controllers unreleased.
        playLayout.let { sceneLayout ->
            for (i in 0 until sceneLayout.childCount) {
                (sceneLayout.getChildAt(i) as? PlayView)?.let { playView ->
                    playView.playController?.release()
                }
            }
        }
    }

    private fun saveAllController() {
        playAdapter.layout?.let { sceneLayout ->
            PlayAdapter.controllerCache.clear()
            for (i in 0 until sceneLayout.childCount) {
                (sceneLayout.getChildAt(i) as? PlayView)?.let { playView ->
                    val source = playView.playSource
                    val controller = playView.playController
                    if (source != null && controller != null) {
                        PlayAdapter.controllerCache[source] = controller
                        // Clearing the view's controller hands ownership to the cache, so onStop
                        // does not release it.
                        playView.playController = null
                    }
                }
            }
            // Recording this adapter's hash code stops this same adapter from taking the cached
            // controllers in onBindViewHolder. Only a different adapter instance picks them up.
            PlayAdapter.lastControllerOwner = playAdapter.hashCode()
        }
    }
}
