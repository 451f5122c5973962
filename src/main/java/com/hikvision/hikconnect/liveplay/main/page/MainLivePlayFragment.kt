package com.hikvision.hikconnect.liveplay.main.page

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.page.LivePlayAdapter
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.base.page.WindowModeLayoutManager
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.ChannelConfig
import unnamed.MemoryChannelManager
import unnamed.R

/**
 * Live view of the cameras it is opened with (`deviceCameras`), or of the channels played last
 * (`recoveryRecentLive`), in one window or four (`windowMode`); with `supportFavorite` false it
 * offers no favourites. The channels opened become the recent ones.
 */
class MainLivePlayFragment : LivePlayFragment() {

    var supportFavorite = true
        private set

    private var pairs: List<SimpleDeviceCameraPair> = emptyList()

    private val isLandscape: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.main_live_play_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        args.classLoader = SimpleDeviceCameraPair::class.java.classLoader
        supportFavorite = args.getBoolean("supportFavorite", true)
        pairs = if (args.getBoolean("recoveryRecentLive", false)) MemoryChannelManager.getInstance().allChannelWithClone
                else args.getParcelableArrayList<SimpleDeviceCameraPair>("deviceCameras") ?: emptyList()

        setComponentManager(MainComponentManager(this))
        val layoutManager = WindowModeLayoutManager(context!!)
        layoutManager.windowMode = WindowMode.of(args.getInt("windowMode", 1))
        setLayoutAndAdapter(layoutManager, LivePlayAdapter(context!!))
        setChannels(pairs.map { ChannelConfig.create(it) })
    }

    /** The page has a channel again: the channels opened are kept as the recent ones. */
    fun onStateAssigned() {
        if (pairs.isNotEmpty()) {
            MemoryChannelManager.getInstance().setChannels(pairs)
        }
    }

    /** No channel is left to show. */
    fun onStateCleared() {
        setPlaying(false)
    }

    /** Where the components' buttons go. */
    fun getOperationContainer(): ViewGroup = rootView.findViewById(R.id.live_operation_container)

    /** The components add their buttons again as the page starts. */
    override fun onStart() {
        super.onStart()
        getOperationContainer().removeAllViews()
    }

    /** In landscape Back returns to portrait first. */
    override val isBackAllowed: Boolean
        get() {
            if (isLandscape) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                return false
            }
            return true
        }

    /** In landscape a tap on the video shows the page's bars, the next hides them. */
    override fun toggleOperateBar() {
        val manager = componentManager as? MainComponentManager ?: return
        if (isLandscape) {
            if (rootView.findViewById<View>(R.id.live_operation_layout).visibility == View.VISIBLE) {
                manager.hideOrientationControls()
            } else {
                manager.showOrientationControls()
            }
        }
    }
}
