/*
 * Parses camera pairs from the URI's "s" parameter and opens live play for them. navigate returns
 * 1 while any camera is missing locally and the device list is still loading. Otherwise it opens
 * at most 16 cameras and returns 3, or returns 2 when there are none.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.loader.DeviceListLoader
import com.videogo.arouter.LivePlayService
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.pre.model.device.DeviceInfoExt

/**
 * 客户端进入播放页面
 */
class LivePlayRoute(uri: Uri) : NavigationTarget() {

    private val deviceListLoader: DeviceListLoader<DeviceInfoExt, CameraInfoExt> =
        DeviceManager.getListLoader()
    private val cameraPairs: ArrayList<SimpleDeviceCameraPair> = ArrayList()

    init {
        val s = uri.getQueryParameter("s")
        if (!s.isNullOrEmpty()) {
            // Example: s = "A1_1,B2_3," yields the pairs (A1, 1) and (B2, 3), and the trailing
            // empty entry is dropped. Each entry needs a '_' followed by a numeric part, or
            // parsing throws.
            s.split(",").dropLastWhile { it.isEmpty() }.map {
                it.split("_").dropLastWhile { it.isEmpty() }
            }.forEach {
                cameraPairs.add(SimpleDeviceCameraPair(it[0], it[1].toInt()))
            }
        }
    }

    override fun navigate(context: Context): Int {
        var dataLoaded = true
        cameraPairs.forEach {
            if (DeviceManager.getDevice<DeviceInfoExt>(it.component1()).local()?.getCameraInfoExt<CameraInfoExt>(it.component3()) == null) {
                dataLoaded = false
            }
        }
        // Once the loader reports that all loading has finished, missing cameras no longer block;
        // the pairs are opened anyway.
        if (!dataLoaded && !deviceListLoader.holder.isAllFinish) {
            return 1
        }
        if (cameraPairs.size > 0) {
            // 超过16个通道降低到16个通道
            while (cameraPairs.size > 16) {
                cameraPairs.removeAt(cameraPairs.size - 1)
            }
            val service = ARouter.getInstance().navigation(
                LivePlayService::class.java
            )
            LivePlayService.Companion.openCameraListDefault(
                service, context, cameraPairs, false,12
            )
            return 3
        }
        return 2
    }

    companion object
}
