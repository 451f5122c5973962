/*
 * Hosts the main live-play page. It locks the screen to portrait, reads the launch extras and
 * passes them unchanged as arguments to a new MainLivePlayFragment placed in root_layout. On
 * destroy it clears ChannelConfig and then posts a RefreshChannelListViewEvent.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.content.pm.ActivityInfo
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.liveplay.base.page.LivePlayActivity
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

import org.greenrobot.eventbus.EventBus

import unnamed.AppResourceIds
import unnamed.ChannelConfig

/**
 * @title LivePlay Activity
 */
@Route(path = "/liveplay/main")
class MainLivePlayActivity : LivePlayActivity() {

    private var deviceCameras: ArrayList<SimpleDeviceCameraPair>? = null
    private var recoveryRecentLive: Boolean = false
    /**
     * The initial 1 never reaches the fragment, because onCreate overwrites it with the extra or
     * with 0 when the extra is missing.
     */
    private var windowMode: Int = 1


    private var supportFavorite = true
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window starts in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.layout.main_live_play_activity)
        intent.apply {
            // The class loader must be set before the parcelable list is read so that
            // SimpleDeviceCameraPair items can be unparcelled.
            setExtrasClassLoader(SimpleDeviceCameraPair::class.java.classLoader)
            deviceCameras = getParcelableArrayListExtra("deviceCameras")
            supportFavorite = getBooleanExtra("supportFavorite", true)
            recoveryRecentLive = getBooleanExtra("recoveryRecentLive", false)
            windowMode = getIntExtra("windowMode", 0)
        }

        val transaction = supportFragmentManager.beginTransaction()
        val fragment = MainLivePlayFragment()
        val bundle = Bundle()
        // When no list was passed, the key is left out instead of storing null.
        deviceCameras?.let { bundle.putParcelableArrayList("deviceCameras", it) }
        bundle.putBoolean("supportFavorite", supportFavorite)
        bundle.putBoolean("recoveryRecentLive", recoveryRecentLive)
        bundle.putInt("windowMode", windowMode)
        fragment.arguments = bundle
        transaction.replace(AppResourceIds.id.root_layout, fragment)
                .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        ChannelConfig.run {
            clear()
        }
        // Posted after the clear, so listeners see the emptied ChannelConfig.
        EventBus.getDefault().post(RefreshChannelListViewEvent(1))
    }
}
