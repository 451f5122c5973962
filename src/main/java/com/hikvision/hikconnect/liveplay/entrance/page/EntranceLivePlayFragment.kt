/*
 * Shows a live preview of one device channel. When its view is created, it reads the device id and
 * channel number from its arguments and looks up the local device record. It then installs an
 * EntranceComponentManager, a WindowModeLayoutManager and an EntranceLivePlayAdapter before
 * setting the channel state. Playback starts 150 ms after each resume. Every change to operate-bar
 * visibility goes through one private setter, which tells the component manager to apply the
 * landscape layout when the bar is shown and to release it when the bar is hidden.
 */
package com.hikvision.hikconnect.liveplay.entrance.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.oblatix.devicemgr.DeviceManager
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowModeLayoutManager
import com.videogo.pre.model.device.DeviceInfoExt
import unnamed.AppResourceIds
import unnamed.ChannelConfig

/**
 * Entrance 直播预览页面
 */
open class EntranceLivePlayFragment : LivePlayFragment() {

    /**
     * Read from the arguments; onViewCreated dereferences it with !!, so a missing id throws.
     */
    private var deviceId: String? = null
    /**
     * Stays 1 when there are no arguments or the key is absent.
     */
    private var channelNo = 1
    private var deviceInfo: DeviceInfoExt? = null

    companion object {}

    override fun onResume() {
        super.onResume()
        // Posting through the root view delays the start of playback by 150 ms.
        rootView.postDelayed({ setPlaying(true) }, 150)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        deviceId = arguments?.getString("com.videogo.EXTRA_DEVICE_ID")
        if (arguments != null) {
            channelNo = arguments!!.getInt("com.videogo.EXTRA_CHANNEL_NO", 1)
        }
        deviceInfo = DeviceManager.getDevice<DeviceInfoExt>(deviceId!!).local()

        // The manager is installed before the state is set below; its click handlers read that
        // state.
        setComponentManager(EntranceComponentManager(this))

        val layoutManager = WindowModeLayoutManager(context!!)
        val adapter = EntranceLivePlayAdapter(context!!)
        setLayoutAndAdapter(layoutManager, adapter)

        // The state is keyed by the device id and channel number.
        setState(ChannelConfig.create(deviceId!!, channelNo))
        setBottomBarHeight(48)

        setSwipeEnabled(false)

        (recyclerView.layoutManager as WindowModeLayoutManager).aspectRatio = 0.56f
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(AppResourceIds.layout.entrance_live_play_fragment, container, false)
    }

    /**
     * After the base toggle, a hidden bar is shown (only if state exists) and a visible one is
     * hidden.
     */
    override fun toggleOperateBar() {
        super.toggleOperateBar()
        val operateBarLayout = requireView().findViewById<RelativeLayout>(AppResourceIds.id.operate_bar_layout)
        if (operateBarLayout.visibility != View.VISIBLE) {
            showOperateBar()
        } else {
            setOperateBarVisibility(View.GONE)
        }
    }

    fun showOperateBar() {
        // Without a manager state, showing does nothing and the bar stays hidden.
        if (componentManager?.getState() != null) {
            setOperateBarVisibility(View.VISIBLE)
        }
    }

    fun hideOperateBar() {
        setOperateBarVisibility(View.GONE)
    }

    private fun setOperateBarVisibility(visibility: Int) {
        val operateBarLayout = view?.findViewById<RelativeLayout>(AppResourceIds.id.operate_bar_layout)
        // Example: if the bar is already VISIBLE and VISIBLE is requested, nothing runs, so the
        // landscape layout is not applied again; if the layout is not found, toggle is still true
        // and only the apply or release runs.
        val toggle = operateBarLayout == null || operateBarLayout.visibility != visibility
        if (toggle) {
            val operateBarLayout2 = view?.findViewById<RelativeLayout>(AppResourceIds.id.operate_bar_layout)
            operateBarLayout2?.visibility = visibility
            // The nullable cast lets a missing manager skip both calls; VISIBLE applies the
            // landscape layout and any other value releases it.
            if (visibility == View.VISIBLE) {
                (componentManager as EntranceComponentManager?)?.applyLandscapeLayout()
            } else {
                (componentManager as EntranceComponentManager?)?.releaseLandscapeLayout()
            }
        }
    }
}
