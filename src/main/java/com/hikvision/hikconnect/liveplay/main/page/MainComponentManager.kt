/*
 * Builds the live-play screen's fixed set of components, keeps the current channel config, and
 * keeps the operation buttons those components expose in step with screen changes. Components are
 * created in the constructor. For any component that has an operation button, bindComponent turns
 * each button index into a clickable view and adds it to the fragment's operation container.
 * setState, onStart, configuration changes, window-mode changes and deactivate all end in
 * refreshOperationButtons, which refreshes every such button. One click timestamp is shared by all
 * of these views, and the two orientation methods show or hide components enabled for the current
 * orientation.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.content.res.Configuration
import android.os.SystemClock

import com.hikvision.hikconnect.liveplay.base.page.ComponentManager
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

import unnamed.AppResourceIds
import unnamed.Component
import unnamed.ChannelConfig
import unnamed.OperationButtonHost
import unnamed.OrientationAwareComponent
import unnamed.OrientationSensitive
import unnamed.PlayerComponent
import unnamed.LoadingComponent
import unnamed.ToolbarComponent
import unnamed.VideoSurfaceComponent
import unnamed.FavoriteComponent
import unnamed.LiveCaptureComponent
import unnamed.LiveRecordComponent
import unnamed.SoundComponent
import unnamed.PtzComponent
import unnamed.WindowModeComponent
import unnamed.OperationBarComponent
import unnamed.PlaybackComponent
import unnamed.LivePlayControlComponent
import unnamed.ErrorComponent
import unnamed.ChannelListComponent
import unnamed.MenuComponent
import unnamed.OrientationControlComponent
import unnamed.FullScreenComponent
import unnamed.TalkComponent
import unnamed.AlarmComponent
import unnamed.DeviceInfoComponent
import unnamed.VoiceComponent

/**
 * @title 管理LivePlay所有的Component
 */
class MainComponentManager(private val mainFragment: MainLivePlayFragment) : ComponentManager(mainFragment) {

    init {
        // Every component gets the same fragment, so they all reach the page through it rather
        // than through each other.
        addComponents(PlayerComponent(mainFragment),
                LoadingComponent(mainFragment),
                ToolbarComponent(mainFragment),
                VideoSurfaceComponent(mainFragment),
                FavoriteComponent(mainFragment),
                LiveCaptureComponent(mainFragment),
                LiveRecordComponent(mainFragment),
                SoundComponent(mainFragment),
                PtzComponent(mainFragment),
                WindowModeComponent(mainFragment),
                OperationBarComponent(mainFragment),
                PlaybackComponent(mainFragment),
                LivePlayControlComponent(mainFragment),
                ErrorComponent(mainFragment),
                ChannelListComponent(mainFragment),
                MenuComponent(mainFragment),
                OrientationControlComponent(mainFragment),
                FullScreenComponent(mainFragment),
                TalkComponent(mainFragment),
                AlarmComponent(mainFragment),
                DeviceInfoComponent(mainFragment),
                VoiceComponent(mainFragment))
    }

    override fun getState(): ChannelConfig? = super.getState()

    override fun setState(state: ChannelConfig?) {
        // 设置新状态
        if (super.getState() != state) {
            // The old value must be read before super.setState overwrites it, because the null
            // checks below need it.
            val oldState = super.getState()
            super.setState(state)
            // Buttons are refreshed only after the new state is stored, before the fragment is
            // told about the change.
            refreshOperationButtons()
            // 原来有设备，新状态无设备
            if (state == null) {
                // Example: going from config A to null fires only onStateCleared, and going from
                // null to A fires only onStateAssigned. Going from A to B fires neither, and null
                // to null never gets here because of the equality check.
                mainFragment.onStateCleared()
            }

            // 原来无设备，新状态有设备
            if (oldState == null) {
                mainFragment.onStateAssigned()
            }
        }
    }

    /**
     * This timestamp is shared by every button of every component, so a tap on any button within
     * 150 ms of the last handled tap on any other button is dropped.
     */
    private var lastClickTime: Long = 0
    override fun bindComponent(component: Component) {
        super.bindComponent(component)
        // With no context, the component is still bound but gets no button views.
        if (mainFragment.context != null && component is OperationButtonHost) {
            if (component.getOperationButton() != null) {
                val ab = component.getOperationButton()!!
                val size = ab.getButtonCount()
                // Example: a count of 3 creates views for indices 0, 1 and 2 in that order, and a
                // count of 0 adds nothing.
                for (i in 0 until size) {
                    val operationView = ab.createButton(mainFragment.context!!, i)
                    operationView.id = ab.getButtonId(i)
                    operationView.setOnClickListener {
                        // 距上次点击150毫秒内忽略本次事件
                        if (SystemClock.elapsedRealtime() - lastClickTime < 150) {
                            return@setOnClickListener
                        }
                        ab.onButtonClick(i, operationView, getState())
                        // The time is stored after onButtonClick returns, so the window runs from
                        // the end of handling, and ignored taps do not extend it.
                        lastClickTime = SystemClock.elapsedRealtime()
                    }
                    operationView.setTag(AppResourceIds.id.tag_key_path, component::class.simpleName)
                    mainFragment.getOperationContainer().addView(operationView)
                }
                // Refreshed once all views for this component are in the container.
                ab.refresh()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Buttons are refreshed here only when the manager is not active.
        if (!isActive) {
            refreshOperationButtons()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshOperationButtons()
    }

    override fun setWindowMode(windowMode: WindowMode) {
        super.setWindowMode(windowMode)
        refreshOperationButtons()
    }

    override fun deactivate() {
        super.deactivate()
        refreshOperationButtons()
    }

    /**
     * 按当前屏幕方向显示支持该方向的组件
     */
    fun showOrientationControls() {
        if (components.isNotEmpty()) {
            components.forEach {
                // The component must implement both interfaces. Any orientation other than
                // landscape, including undefined, is checked against isPortraitEnabled.
                if (it is OrientationSensitive
                        && it is OrientationAwareComponent
                        && (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                                && it.isLandscapeEnabled()
                                || context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
                                && it.isPortraitEnabled())) {
                    OrientationAwareComponent.show(it)
                }
            }
        }
    }

    /**
     * 按当前屏幕方向隐藏支持该方向的组件
     */
    fun hideOrientationControls() {
        if (components.isNotEmpty()) {
            components.forEach {
                // Uses the same test as showOrientationControls, so the two methods act on the
                // same components.
                if (it is OrientationSensitive
                        && it is OrientationAwareComponent
                        && (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                                && it.isLandscapeEnabled()
                                || context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
                                && it.isPortraitEnabled())) {
                    OrientationAwareComponent.hide(it)
                }
            }
        }
    }

    /**
     * 刷新操作按钮
     */
    fun refreshOperationButtons() {
        components.forEach {
            // Components without a button, or whose getOperationButton returns null, are skipped.
            if (it is OperationButtonHost) {
                if (it.getOperationButton() != null) {
                    it.getOperationButton()!!.refresh()
                }
            }
        }
    }
}
