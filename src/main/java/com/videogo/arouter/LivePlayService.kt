/*
 * Declares the router contract for live view. It opens live pages by device, camera, shared device
 * or list, and builds single and multi-view live Fragments. It also reads or changes which cameras
 * a multi-view Fragment has selected. The companion adds one concrete helper that turns
 * SimpleDeviceCameraPair lists into the CameraItem lists taken by the interface's own
 * openCameraListDefault.
 */
package com.videogo.arouter

import android.content.Context
import android.support.v4.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

import java.util.ArrayList

import unnamed.CameraItem
import unnamed.DeviceItem

interface LivePlayService : IProvider {
    // ------------------------------------ 跳转策略 ------------------------------------

    fun openLivePlay(context: Context)
    fun openLivePlayByDevice(context: Context, deviceId: String, channelNo: Int)
    /**
     * index defaults to 0, and an override cannot redeclare that default, so every call that omits
     * index gets 0 whatever the implementation.
     */
    fun openLiveListWithIndex(context: Context, deviceList: List<CameraItem?>, index: Int = 0)
    fun openLivePlayByCamera(context: Context, cameraItem: CameraItem)
    fun openLivePlayByShare(context: Context, shareDeviceItem: DeviceItem)
    fun goToLivePlay(context: Context?)
    fun openCamera(context: Context?, cameraItem: CameraItem)
    fun openDeviceCameras(context: Context?, cameraList: List<CameraItem?>)
    fun openCameraListDefault(context: Context?, cameraList: List<CameraItem?>, showToast: Boolean, windowCount: Int)

    // ------------------------------------ 对外暴露方法 ------------------------------------

    fun createLiveFragment(deviceId: String): Fragment
    fun createMultiLiveFragment(simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair?>): Fragment

    /**
     * Returns a nullable list of nullable pairs, so callers must handle both a null result and
     * null entries.
     */
    fun getSelectedCameras(
        liveSquareMulti: Fragment,
        allCameras: ArrayList<SimpleDeviceCameraPair>,
    ): List<SimpleDeviceCameraPair?>?

    fun openLiveList(
        activity: Context,
        simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair>,
        showToast: Boolean = true,
    )

    fun setSelectedCameras(
        liveSquareMulti: Fragment,
        simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair?>?,
    )

    fun isCameraSelected(
        liveSquareMulti: Fragment,
        simpleDeviceCameraPair: SimpleDeviceCameraPair,
    ): Boolean

    fun isSharedCameraSelected(
        liveSquareMulti: Fragment,
        shareItem: DeviceItem,
    ): Boolean

    companion object {
        /** Opens live view on the pairs' cameras that the account still has. */
        fun openCameraListDefault(service: LivePlayService, context: Context?, pairs: List<SimpleDeviceCameraPair>,
                                  showToast: Boolean, windowCount: Int) {
            // The service is passed in explicitly because the companion holds no instance of the
            // interface. showToast and windowCount go through unchanged.
            service.openCameraListDefault(context, CameraListUtils.getCamera(pairs), showToast, windowCount)
        }
    }
}
