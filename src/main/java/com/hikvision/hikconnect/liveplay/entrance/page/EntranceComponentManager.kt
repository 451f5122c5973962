/*
 * Builds the entrance fragment's live-play components and, as each one is bound, turns an
 * operate-bar component's button source into click-handling views that take the place of
 * placeholder views in the fragment layout. All buttons share one debounce timestamp, so a tap
 * that comes within 150 ms of the last handled tap on any button is dropped. The fragment calls
 * applyLandscapeLayout or releaseLandscapeLayout when its operate bar is shown or hidden. Both act
 * only on components that are orientation-lockable and orientation-aware while the device is in
 * landscape. Configuration changes go to the base manager first and then to each listening
 * component.
 */
package com.hikvision.hikconnect.liveplay.entrance.page

import android.content.res.Configuration
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.page.ComponentManager
import unnamed.AppResourceIds
import unnamed.ConfigurationChangeListener
import unnamed.FragmentComponent
import unnamed.FragmentPtzComponent
import unnamed.FragmentPlayerComponent
import unnamed.FragmentCaptureComponent
import unnamed.FragmentRecordComponent
import unnamed.FragmentTalkComponent
import unnamed.FragmentStreamComponent
import unnamed.LivePlayComponent
import unnamed.OperateBarComponent
import unnamed.OrientationAwareComponent
import unnamed.OrientationLockable

/**
 * Entrance 直播页面的组件管理器
 */
class EntranceComponentManager(private val fragment: EntranceLivePlayFragment) : ComponentManager(fragment) {

    /**
     * Time of the last handled click, in elapsedRealtime milliseconds; it starts at 0 and is
     * shared by every button created below.
     */
    private var lastClickTime: Long = 0

    init {
        addComponents(
            FragmentRecordComponent(fragment),
            FragmentPtzComponent(fragment),
            FragmentTalkComponent(fragment),
            FragmentCaptureComponent(fragment),
            FragmentPlayerComponent(fragment),
            FragmentStreamComponent(fragment),
            FragmentComponent(fragment),
        )
    }

    /**
     * 只有底部操作栏才需要绑定点击事件
     */
    override fun bindComponent(component: LivePlayComponent) {
        // The base binding runs for every component, including those that the early returns below
        // skip.
        super.bindComponent(component)
        // Without a context no button can be created, so only the base binding takes effect.
        if (fragment.context == null) {
            return
        }
        if (component !is OperateBarComponent) {
            return
        }
        if (component.getOperationButtons() == null) {
            return
        }
        val operationButtons = component.getOperationButtons()!!

        val size = operationButtons.getCount()
        for (i in 0 until size) {
            val button = operationButtons.createButton(fragment.context!!, i)
            button.setOnClickListener {
                // 防止快速重复点击
                if (SystemClock.elapsedRealtime() - lastClickTime < 150) {
                    return@setOnClickListener
                }
                // This throws if the manager has no state at click time; the fragment sets the
                // state in onViewCreated right after it creates this manager.
                operationButtons.onButtonClick(i, button, getState()!!)
                // The timestamp is updated only after a handled click, so ignored clicks do not
                // extend the blocking window.
                lastClickTime = SystemClock.elapsedRealtime()
            }
            // Tags the button with the simple class name of the component that owns it, under
            // tag_key_path.
            button.setTag(AppResourceIds.id.tag_key_path, component::class.simpleName)
            // 用生成的按钮替换布局中的占位 View
            val id = operationButtons.getViewId(i)
            // If the fragment view does not exist yet or has no view with this id, the button is
            // not placed, but finishLayout still runs.
            val findView = fragment.getView()?.findViewById<View>(id)
            if (findView != null) {
                // Copying the placeholder's layout params and reusing its child index keeps the
                // new button in the same slot and size.
                button.layoutParams = findView.layoutParams
                val parent = findView.parent as ViewGroup
                val index = parent.indexOfChild(findView)
                parent.removeView(findView)
                parent.addView(button, index)
            }
        }
        operationButtons.finishLayout()
    }

    /**
     * Applies the landscape layout only when the current orientation is landscape and the
     * component reports that it is locked; in portrait or any other orientation, nothing changes.
     */
    fun applyLandscapeLayout() {
        if (components.isEmpty()) return
        for (component in components) {
            if (component is OrientationLockable && component is OrientationAwareComponent) {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && component.isOrientationLocked) {
                    OrientationAwareComponent.applyLandscape(component)
                } else if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏不做处理
                }
            }
        }
    }

    /**
     * Releases the landscape layout under the same conditions that applyLandscapeLayout checks.
     */
    fun releaseLandscapeLayout() {
        if (components.isEmpty()) return
        for (component in components) {
            if (component is OrientationLockable && component is OrientationAwareComponent) {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && component.isOrientationLocked) {
                    OrientationAwareComponent.releaseLandscape(component)
                } else if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏不做处理
                }
            }
        }
    }

    /**
     * Each component that implements ConfigurationChangeListener receives the same configuration
     * once the base handling has run.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (component in components) {
            if (component is ConfigurationChangeListener) {
                (component as ConfigurationChangeListener).onConfigurationChanged(newConfig)
            }
        }
    }
}
