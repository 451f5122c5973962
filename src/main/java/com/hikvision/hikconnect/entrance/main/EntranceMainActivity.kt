/*
 * Shows one device's main page: a title bar with settings and share actions, a live-play fragment,
 * and a React Native door component below it, all for the device ID passed in the intent. The
 * React Native host is told about pause, resume and destroy. An EventBus subscription lasting from
 * onCreate to onDestroy refreshes the title when a door status event for this device arrives. On
 * rotation to landscape the title bar and bottom component are hidden and the live view fills the
 * screen; returning to portrait restores them.
 */
package com.hikvision.hikconnect.entrance.main

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.videogo.app.BaseActivity
import com.videogo.arouter.DeviceSettingService
import com.videogo.arouter.LivePlayService
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.arouter.reactnative.ShareReactService
import com.videogo.constant.Constant
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceItem
import unnamed.DoorStatusEvent
import unnamed.LocalInfo
import unnamed.R

class EntranceMainActivity : BaseActivity() {

    /**
     * Set once in onCreate and compared against incoming door status events.
     */
    private var deviceId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets the screen follow the sensor. The portrait branch of onConfigurationChanged sets
        // this value again after a delay.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        super.onCreate(savedInstanceState)
        setContentView(R.layout.entrance_main_page);
        val extra = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        deviceId = extra

        // The ID extra is required: a missing extra throws at the !!. The device comes from the
        // local cache, and the title is null if the device is not cached there.
        val deviceInfoExt = DeviceManager.getDevice<DeviceInfoExt>(extra!!).local() as DeviceInfoExt?
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(deviceInfoExt?.deviceInfo?.name)
        // The settings icon calls removeDevice with the device serial. If the device was not found
        // in the cache, the tap throws.
        findViewById<TitleBar>(R.id.title_bar).addRightButton(R.drawable.common_title_setting) {
            ARouter.getInstance()
                .navigation(DeviceSettingService::class.java)
                .removeDevice(deviceInfoExt!!.deviceSerial)
        }

        findViewById<TitleBar>(R.id.title_bar).addRightButton(R.drawable.entrance_share) {
            // Shares the device with its first camera only. A device with no cameras throws on the
            // [0] lookup.
            ARouter.getInstance().navigation(ShareReactService::class.java).gotoShareDevice(
                this@EntranceMainActivity,
                deviceInfoExt!!.deviceInfoEx as DeviceItem,
                arrayListOf(deviceInfoExt.getCameraInfoExts<CameraInfoExt>()[0].cameraInfoEx)
            )
        }

        val screenWidth = LocalInfo.getInstance().screenWidth
        val screenHeight = LocalInfo.getInstance().screenHeight
        // The live area height is 0.56 of a screen side. On a pad it comes from the height (2000
        // px gives 1120). On a phone it comes from the width (1080 px gives 604 after truncation).
        if (Constant.IS_PAD) {
            findViewById<FrameLayout>(R.id.live_play_layout).layoutParams = LinearLayout.LayoutParams(
                screenWidth, (screenHeight * 0.56).toInt()
            )
        } else {
            findViewById<FrameLayout>(R.id.live_play_layout).layoutParams = LinearLayout.LayoutParams(
                screenWidth, (screenWidth * 0.56).toInt()
            )
        }
        // The live fragment is built for the same device ID and replaces whatever is in
        // live_play_layout.
        val fragment = ARouter.getInstance()
            .navigation(LivePlayService::class.java)
            .createLiveFragment(deviceId!!)
        supportFragmentManager.beginTransaction().replace(
            R.id.live_play_layout, fragment
        ).commit()


        val rnComponent = ARouter.getInstance()
            .navigation(ReactNativeRouterService::class.java)
            .getDoorGuardMainComponent(this, deviceId!!)
        findViewById<FrameLayout>(R.id.door_main_rn_component_layout).addView(rnComponent)

        // Paired with unregister in onDestroy, so door status events arrive for the whole life of
        // the activity.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        ARouter.getInstance().navigation(ReactNativeRouterService::class.java).onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        ARouter.getInstance().navigation(ReactNativeRouterService::class.java).onHostResume(this)
    }

    override fun onStop() {
        super.onStop()
        // Posted on every stop, so listeners refresh their channel lists whenever this page goes
        // to the background or closes.
        EventBus.getDefault().post(RefreshChannelListViewEvent(1))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ARouter.getInstance().navigation(ReactNativeRouterService::class.java).onHostDestroy(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration takes the portrait branch.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 隐藏标题栏
            findViewById<TitleBar>(R.id.title_bar).visibility = View.GONE
            // 隐藏底部操作栏
            findViewById<FrameLayout>(R.id.door_main_rn_component_layout).visibility = View.GONE
            // 设置直播模块全屏
            findViewById<FrameLayout>(R.id.live_play_layout).layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            // This callback runs on the main thread, so the Handler posts to the main looper.
            Handler().postDelayed({
                //延迟两秒之后设置为可旋转状态
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }, 2000)
            // 取消隐藏标题栏
            findViewById<TitleBar>(R.id.title_bar).visibility = View.VISIBLE
            // 取消隐藏底部操作栏
            findViewById<FrameLayout>(R.id.door_main_rn_component_layout).visibility = View.VISIBLE
            // 设置直播模块原高度
            val screenWidth = LocalInfo.getInstance().screenWidth
            // The restored height always comes from the width, for example 1080 px wide gives 604
            // px, whichever branch onCreate took.
            val params = LinearLayout.LayoutParams(screenWidth, (screenWidth * 0.56f).toInt())
            findViewById<FrameLayout>(R.id.live_play_layout).layoutParams = params
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDoorStatus(doorBean: DoorStatusEvent) {
        // Events for other devices are ignored. For this device the cached device is read again,
        // so a changed name appears in the title.
        if (doorBean.deviceId == deviceId) {
            val deviceInfoExt = DeviceManager.getDevice<DeviceInfoExt>(deviceId!!).local() as DeviceInfoExt?
            findViewById<TitleBar>(R.id.title_bar).setTitle(deviceInfoExt?.deviceInfo?.name)
        }
    }
}
