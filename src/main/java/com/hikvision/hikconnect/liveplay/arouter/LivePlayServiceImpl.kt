package com.hikvision.hikconnect.liveplay.arouter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import com.mcu.iVMS.entity.channel.LocalChannel
import com.videogo.arouter.LivePlayService
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.Utils
import java.util.ArrayList
import java.util.Collections
import unnamed.CameraItem
import unnamed.ChannelConfig
import unnamed.DeviceItem
import unnamed.R

/**
 * Opens live view (`/liveplay/main`) on the cameras asked for, one window for one camera and four
 * for more, and makes the live-view fragments that other screens hold.
 */
@Route(path = "/liveplay/navigate/service")
class LivePlayServiceImpl : LivePlayService {

    override fun init(context: Context?) {
    }

    override fun openLivePlay(context: Context) {
        ARouter.getInstance().build("/liveplay/main").navigation(context)
    }

    override fun openLivePlayByDevice(context: Context, deviceId: String, channelNo: Int) {
        openLiveList(context, arrayListOf(SimpleDeviceCameraPair(deviceId, channelNo)), true)
    }

    override fun openLiveListWithIndex(context: Context, deviceList: List<CameraItem?>, index: Int) {
        // The camera at the index takes the first window.
        val pairs = pairsOf(deviceList)
        if (index in pairs.indices) {
            Collections.rotate(pairs, -index)
        }
        openLiveList(context, pairs, true)
    }

    override fun openLivePlayByCamera(context: Context, cameraItem: CameraItem) {
        openCamera(context, cameraItem)
    }

    override fun openLivePlayByShare(context: Context, shareDeviceItem: DeviceItem) {
        openDeviceCameras(context, shareDeviceItem.getCameraList())
    }

    /** The channels played last, as the home list opens live view at launch. */
    override fun goToLivePlay(context: Context?) {
        ARouter.getInstance().build("/liveplay/main").withBoolean("recoveryRecentLive", true).navigation(context)
    }

    override fun openCamera(context: Context?, cameraItem: CameraItem) {
        openCameraListDefault(context, listOf(cameraItem), true, 1)
    }

    override fun openDeviceCameras(context: Context?, cameraList: List<CameraItem?>) {
        openCameraListDefault(context, cameraList, true, 4)
    }

    override fun openCameraListDefault(context: Context?, cameraList: List<CameraItem?>, showToast: Boolean, windowCount: Int) {
        open(context, pairsOf(cameraList), showToast, windowCount)
    }

    override fun openLiveList(activity: Context, simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair>, showToast: Boolean) {
        open(activity, simpleDeviceCameraPairs, showToast, 4)
    }

    /** One window for one camera or when one is asked for, else four; no camera opens nothing. */
    private fun open(context: Context?, pairs: ArrayList<SimpleDeviceCameraPair>, showToast: Boolean, windowCount: Int) {
        if (pairs.isEmpty()) {
            if (showToast && context != null) {
                Utils.showToast(context, R.string.no_camera_channel)
            }
            return
        }
        ARouter.getInstance().build("/liveplay/main")
                .withParcelableArrayList("deviceCameras", pairs)
                .withInt("windowMode", if (pairs.size == 1 || windowCount == 1) 1 else 4)
                .navigation(context)
    }

    /** The door station's live view, for the page that holds it. */
    override fun createLiveFragment(deviceId: String): Fragment {
        val fragment = EntranceLivePlayFragment()
        fragment.arguments = Bundle().apply { putString("com.videogo.EXTRA_DEVICE_ID", deviceId) }
        return fragment
    }

    /** Live view of several cameras, four windows at once, for the page that holds it. */
    override fun createMultiLiveFragment(simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair?>): Fragment {
        val fragment = MainLivePlayFragment()
        fragment.arguments = Bundle().apply {
            putParcelableArrayList("deviceCameras", ArrayList(simpleDeviceCameraPairs.filterNotNull()))
            putInt("windowMode", 4)
        }
        return fragment
    }

    /** The cameras among [allCameras] that the fragment's windows show. */
    override fun getSelectedCameras(liveSquareMulti: Fragment, allCameras: ArrayList<SimpleDeviceCameraPair>): List<SimpleDeviceCameraPair?>? =
        allCameras.filter { isCameraSelected(liveSquareMulti, it) }

    override fun setSelectedCameras(liveSquareMulti: Fragment, simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair?>?) {
        (liveSquareMulti as? LivePlayFragment)?.setChannels(
            simpleDeviceCameraPairs.orEmpty().filterNotNull().map { ChannelConfig.create(it) })
    }

    override fun isCameraSelected(liveSquareMulti: Fragment, simpleDeviceCameraPair: SimpleDeviceCameraPair): Boolean =
        (liveSquareMulti as? LivePlayFragment)?.channels.orEmpty().any {
            it.deviceSerial == simpleDeviceCameraPair.deviceSerial && it.channelNo == simpleDeviceCameraPair.channelNo
        }

    override fun isSharedCameraSelected(liveSquareMulti: Fragment, shareItem: DeviceItem): Boolean =
        (liveSquareMulti as? LivePlayFragment)?.channels.orEmpty().any { it.deviceSerial == shareItem.deviceSerial }

    companion object {
        /** A camera as a pair; a local device's channel keeps its device's local id and its channel type. */
        fun pairsOf(cameras: List<CameraItem?>): ArrayList<SimpleDeviceCameraPair> {
            val pairs = ArrayList<SimpleDeviceCameraPair>()
            cameras.filterNotNull().forEach {
                pairs.add(if (it.getSourceType() == 0) SimpleDeviceCameraPair(it.deviceSerial, (it as LocalChannel).localDeviceId, it.getChannelNo(), it.getChannelType(), true)
                        else SimpleDeviceCameraPair(it.deviceSerial, it.getChannelNo()))
            }
            return pairs
        }
    }
}
